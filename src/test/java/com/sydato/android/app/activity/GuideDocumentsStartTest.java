package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.controller.pdf.OpenPdfActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.LocalBackend;

/**
 * The documents and tools of a downloaded guide's menu: the "pdf" module hands the bundle's PDF to
 * a viewer app through the app's PdfProvider, the "web" module shows the bundle's page, and the
 * "scanner" module opens the guide link a scanned code holds.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class GuideDocumentsStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void thePdfWebAndScannerModulesOfAGuideOpenTheirContent() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);

        Intent pdfIntent = GuideModules.launchModule(guide, "pdf");
        assertEquals(OpenPdfActivity.class.getName(), pdfIntent.getComponent().getClassName());
        OpenPdfActivity openPdf = Robolectric.buildActivity(OpenPdfActivity.class, pdfIntent).setup().get();
        // OpenPdfActivity does not show the PDF itself; it starts a VIEW intent for another app,
        // typed application/pdf.
        Intent viewer = nextStarted(openPdf);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // Left open: Robolectric closes a ParcelFileDescriptor only with java.io opened to it.
        InputStream in = guide.getContentResolver().openInputStream(viewer.getData());
        // The first five bytes of a PDF file are the standard header %PDF-, and ISO-8859-1 maps
        // each byte to one character, so this compares them exactly.
        byte[] head = new byte[5];
        in.read(head);
        assertEquals("%PDF-", new String(head, StandardCharsets.ISO_8859_1));

        Intent webIntent = GuideModules.launchModule(guide, "web");
        assertEquals(WebActivity.class.getName(), webIntent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, webIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) web.findViewById(com.sydato.android.R.id.webviewDisplay)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file://") && page.endsWith("getting-here.html"));
        assertTrue(new String(Files.readAllBytes(Paths.get(page.substring("file://".length()))), StandardCharsets.UTF_8)
                .contains("Harbour Hall is a short walk"));

        // A page that reveals who the user is does so to its own site, not to a site a link leads to.
        WebActivity site = Robolectric.buildActivity(WebActivity.class, new Intent(guide, WebActivity.class)
                .putExtra("dataSource", "https://www.example.org/welcome").putExtra("revealIdentity", "true")).setup().get();
        WebView siteView = site.findViewById(com.sydato.android.R.id.webviewDisplay);
        // The client's onPageFinished is called by hand with a page on another host, so the null
        // check that follows shows that no script was evaluated for it.
        shadowOf(siteView).getWebViewClient().onPageFinished(siteView, "https://elsewhere.example.com/");
        assertEquals(null, shadowOf(siteView).getLastEvaluatedJavascript());
        shadowOf(siteView).getWebViewClient().onPageFinished(siteView, "https://www.example.org/program");
        assertTrue(shadowOf(siteView).getLastEvaluatedJavascript().startsWith("var Guidebook"));

        // The camera feature and the permission are both set before the scanner is built, so its
        // setup runs as on a device that has a camera it may use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scannerIntent = GuideModules.launchModule(guide, "scanner");
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scannerIntent).setup().get();
        // handleResult is given a decoded QR result directly, with null raw bytes and points, so
        // no camera frame is needed.
        scanner.handleResult(new Result("gb://guide/101/notes", null, null, BarcodeFormat.QR_CODE));
        assertEquals(NotesActivity.class.getName(), nextStarted(scanner).getComponent().getClassName());
    }
}
