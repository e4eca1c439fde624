/*
 * Wraps optional WebView features behind feature checks and reaches the platform's WebView package
 * info. Each feature method first asks its FeatureSupport entry whether the feature is supported
 * and throws FeatureSupport.unsupportedOperation() if not. Otherwise it goes through the
 * ProviderFactory from ProviderFactoryHolder. Per-view calls build a provider for the given
 * WebView and wrap it in a new WebViewProviderWrapper on every call, so no adapter is cached
 * between calls.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class WebViewSupport {
    public static final Uri emptyUri = Uri.parse("");
    public static final Uri wildcardUri = Uri.parse("*");

    public static boolean isMultiProcessEnabled() {
        if (!FeatureSupport.MULTI_PROCESS.isSupported()) {
            throw FeatureSupport.unsupportedOperation();
        } else {
            return getFactory().getStatics().isMultiProcessEnabled();
        }
    }

    public static void setAudioMuted(WebView webview, boolean mute) {
        if (!FeatureSupport.MUTE_AUDIO.isSupported()) {
            throw FeatureSupport.unsupportedOperation();
        } else {
            getAdapter(webview).setAudioMuted(mute);
        }
    }

    public static void addWebMessageListener(WebView webview, String jsObjectName,
            Set<String> allowedOriginRules, PostMessageListener listener) {
        if (!FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureSupport.unsupportedOperation();
        } else {
            // The wrapper takes an array, so the set is copied into one; being a Set, it holds no
            // duplicate rules.
            String[] rules = allowedOriginRules.toArray(new String[0]);
            getAdapter(webview).addWebMessageListener(jsObjectName, rules, listener);
        }
    }

    public static void removeWebMessageListener(WebView webview, String jsObjectName) {
        if (!FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureSupport.unsupportedOperation();
        } else {
            getAdapter(webview).removeWebMessageListener(jsObjectName);
        }
    }

    public static PackageInfo getWebViewPackageInfo() {
        // On API 26 and above, WebViewPackageLookup answers directly; older releases fall back to
        // the hidden factory method through reflection.
        if (Build.VERSION.SDK_INT >= 26) {
            return WebViewPackageLookup.getCurrentPackage();
        } else {
            try {
                return getLoadedPackageInfoReflective();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException |
                    NoSuchMethodException e) {
                // Any reflection failure yields null, so callers must handle a missing package.
                return null;
            }
        }
    }

    public static WebViewProviderBoundaryInterface createWebViewProvider(WebView webview) {
        return getFactory().createWebView(webview);
    }

    public static WebViewProviderWrapper getAdapter(WebView webview) {
        return new WebViewProviderWrapper(createWebViewProvider(webview));
    }

    public static ProviderFactory getFactory() {
        return ProviderFactoryHolder.getFactory();
    }

    public static PackageInfo getLoadedPackageInfoReflective() throws ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class factoryClass = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfoMethod = factoryClass.getMethod("getLoadedPackageInfo");
        // getLoadedPackageInfo is static, so it is invoked with a null receiver.
        return (PackageInfo) getLoadedPackageInfoMethod.invoke(null);
    }

    public interface PostMessageListener {
        void onPostMessage(WebView view, TypedData message, Uri sourceOrigin,
                boolean isMainFrame, ReplyProxy replyProxy);
    }
}
