/*
 * TranslatableField holds one text per locale in a map keyed by strings such as "en-US", with JSON
 * handled by TranslatableFieldAdapter. Locale-based methods turn a Locale into that key form. The
 * variants named WithDefaultLocale read Locale.getDefault() at call time, so the same call can hit
 * a different entry after the default locale changes. Parcelling writes the entry count followed
 * by key and value pairs, which the protected constructor reads back in the same order.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.sydato.android.rest.util.TranslatableFieldAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@JsonAdapter(TranslatableFieldAdapter.class)
public class TranslatableField implements Parcelable {

    private Map<String, String> map = new HashMap<>();

    public TranslatableField() {
    }

    protected TranslatableField(Parcel in) {
        // The count written first sizes the new map and tells the loop how many key and value
        // pairs to read.
        int size = in.readInt();
        map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), in.readString());
        }
    }

    public String getWithDefaultLocale() {
        final Locale defaultLocale = Locale.getDefault();
        return get(defaultLocale);
    }

    public String get(Locale locale) {
        return map.get(toBuilderLocaleString(locale));
    }

    public String get(String builderLocale) {
        return map.get(builderLocale);
    }

    public void putWithDefaultLocale(String value) {
        final Locale defaultLocale = Locale.getDefault();
        put(toBuilderLocaleString(defaultLocale), value);
    }

    public void put(String builderLocale, String value) {
        map.put(builderLocale, value);
    }

    public String remove(String builderLocale) {
        return map.remove(builderLocale);
    }

    public String removeWithDefaultLocale() {
        final Locale defaultLocale = Locale.getDefault();
        final String builderLocale = toBuilderLocaleString(defaultLocale);
        return remove(builderLocale);
    }

    public Set<String> getLocaleSet() {
        // Returns the map's live key view, so removing a key from this set also removes its text.
        return map.keySet();
    }

    private String toBuilderLocaleString(Locale locale) {
        // Language and country joined by a hyphen: en_US becomes "en-US", and a locale without a
        // country gives "en-".
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TranslatableField)) {
            return false;
        }

        final TranslatableField that = (TranslatableField) o;
        // Key sets are compared before values, so fields with different locales differ even if the
        // shared texts match.
        if (!this.getLocaleSet().equals(that.getLocaleSet()))  {
            return false;
        }

        for (String locale : this.getLocaleSet()) {
            if (!this.get(locale).equals(that.get(locale))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(map.size());
        for (Map.Entry<String, String> locale : map.entrySet()) {
            dest.writeString(locale.getKey());
            dest.writeString(locale.getValue());
        }
    }

    public static final Creator<TranslatableField> CREATOR = new Creator<TranslatableField>() {
        @Override public TranslatableField createFromParcel(Parcel in) {
            return new TranslatableField(in);
        }

        @Override public TranslatableField[] newArray(int size) {
            return new TranslatableField[size];
        }
    };
}
