/*
 * Drives GuideDetailsInteractor against the local backend and records which Listener callback each
 * request ends in. A dynamic proxy implements Listener, appending each method's name to calls and
 * each HomeGuide argument to guides. answer() waits for and takes the oldest recorded call, so
 * every request must be matched by exactly one answer() before the next one is checked.
 */
package com.sydato.android.home.util;

import static org.junit.Assert.assertEquals;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.HomeTestApplication;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.rest.RetrofitProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.LocalBackend;

/**
 * How GuideDetailsInteractor reads the backend's answers about a guide before its download: the
 * guide's details, the passphrase flow, a wrong code, the invite flow, and no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeTestApplication.class)
public class GuideDetailsInteractorTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private final List<String> calls = new ArrayList<>();
    private final List<HomeGuide> guides = new ArrayList<>();
    private GuideDetailsInteractor interactor;

    @Before
    public void createTheInteractorOnTheLocalBackend() {
        // BASE_URL_DEFAULT is pointed at the local backend's host and builderRetrofit is set to
        // null before newBuilderApi creates the API the interactor uses.
        RetrofitProvider.BASE_URL_DEFAULT = Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/";
        RetrofitProvider.builderRetrofit = null;
        GuideDetailsInteractor.Listener listener = (GuideDetailsInteractor.Listener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GuideDetailsInteractor.Listener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // A method with no parameters is invoked with a null args array, hence the
                    // null check; only a HomeGuide first argument is kept.
                    if (args != null && args[0] instanceof HomeGuide) guides.add((HomeGuide) args[0]);
                    return null;
                });
        interactor = new GuideDetailsInteractor(RuntimeEnvironment.getApplication(),
                RetrofitProvider.newBuilderApi(GuideApi.class), listener);
    }

    /**
     * Idles the main looper and sleeps 20 ms, up to 100 times, until some callback is recorded,
     * then removes and returns the oldest one. If none came, remove(0) throws
     * IndexOutOfBoundsException.
     */
    private String answer() throws InterruptedException {
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return calls.remove(0);
    }

    @Test
    public void aPassphraseOpensAGuideThatIsHiddenBehindIt() throws Exception {
        interactor.getGuideDetails(101, "sydatodemo");
        assertEquals("onGuideDetailsFetched", answer());
        assertEquals("Harbour Tech Summit", guides.get(0).getName());

        // Guide 104 in riversideuniversity asks for a passphrase. A wrong code gives
        // onInvalidRedeemCode, and the right one delivers the guide, the second one recorded,
        // hence guides.get(1).
        interactor.getGuideDetails(104, "riversideuniversity");
        assertEquals("onStartPassphraseFlow", answer());
        interactor.redeemGuide("NOT-A-CODE", "riversideuniversity");
        assertEquals("onInvalidRedeemCode", answer());
        interactor.redeemGuide("openday24", "riversideuniversity");
        assertEquals("onGuideDetailsFetched", answer());
        assertEquals(104, guides.get(1).getId());
    }

    @Test
    public void anInviteOnlyGuideStartsTheInviteFlowAndNoBackendIsANetworkError() throws Exception {
        interactor.getGuideDetails(103, "sydatodemo");
        assertEquals("onStartInviteFlow", answer());
        assertEquals("Board Retreat", guides.get(0).getName());

        // With the server stopped the request cannot connect, and the interactor reports this as
        // onNetworkError.
        backend.server().stop();
        interactor.getGuideDetails(101, "sydatodemo");
        assertEquals("onNetworkError", answer());
    }
}
