#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml).
# 1. Unpacks each AAR's classes (and libs/*.jar) onto javac's and surefire's class paths: the
#    main AARs into target/lib-classes, copied into target/classes, the test-only ones into
#    target/test-classes.
# 2. Unpacks the relocated Retrofit 1.9 (support_retrofit.*) the same way.
# 3. Runs aapt over src/main/res, src/main/assets and the AARs' resources: R for com.sydato.android, for each
#    library package and for com.sydato.apps.speakeasy3.android, and the resource table that
#    Robolectric loads (com/android/tools/test_config.properties points it there).
set -euo pipefail

target=$1
framework=$2
root=$(cd "$target/.." && pwd)
work=$target/aar-unpacked
mkdir -p "$work" "$target/lib-classes" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

# unzips a jar's classes, without its META-INF
classes_from() {
  if unzip -Z1 "$1" | grep -q '^META-INF/'; then
    # exit code 11: the jar holds nothing else
    unzip -qq -o "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
  else
    unzip -qq -o "$1" -d "$2"
  fi
}

res_args=()
packages=(com.sydato.apps.speakeasy3.android com.sydato.materialscroller)

unpack() { # $1 aar dir, $2 classes dir, $3 collect res (yes/no)
  local aar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir=$work/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && classes_from "$dir/classes.jar" "$2"
    if [ -d "$dir/libs" ]; then
      local jar
      for jar in "$dir"/libs/*.jar; do
        [ -e "$jar" ] && classes_from "$jar" "$2"
      done
    fi
    if [ "$3" = yes ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
      fi
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
}

unpack "$target/aar/main" "$target/lib-classes" yes
unpack "$target/aar/test" "$target/test-classes" no

classes_from "$target/tools/support-retrofit.jar" "$target/lib-classes"
cp -r "$target/lib-classes/." "$target/classes/"

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/aapt" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.sydato.android
EOF
