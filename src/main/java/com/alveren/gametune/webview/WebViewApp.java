/*
 * The decision SDK's web app: a WebView that loads it and the bridge between the two. Native code
 * calls the page with invokeMethod and hears back through the kept callback method; the page calls
 * the public static @WebViewExposed methods of the configuration's API classes and is answered
 * through a WebViewCallback. Every call on the WebView happens on the main thread.
 */
package com.alveren.gametune.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alveren.gametune.configuration.Configuration;
import com.alveren.gametune.log.DeviceLog;
import com.alveren.gametune.properties.ClientProperties;
import com.alveren.gametune.webview.bridge.CallbackStatus;
import com.alveren.gametune.webview.bridge.WebViewCallback;
import com.alveren.gametune.webview.bridge.WebViewExposed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class WebViewApp
{
    /**
     * The name the page reaches this object by, and the page's object that native code calls.
     */
    public static final String JS_INTERFACE_NAME = "webviewbridge";
    private static final String PAGE_BRIDGE = "window.nativebridge";

    private static WebViewApp _currentApp;

    private final Configuration _configuration;
    private final WebView _webView;
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Method> _callbacks = Collections.synchronizedMap(new HashMap<String, Method>());
    private final AtomicInteger _nextCallbackId = new AtomicInteger();

    private WebViewApp(Configuration configuration)
    {
        _configuration = configuration;
        _webView = new WebView(ClientProperties.getApplicationContext());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    /**
     * Must run on the main thread; the new app becomes the current one and loads the web app.
     */
    public static void create(Configuration configuration)
    {
        _currentApp = new WebViewApp(configuration);
        _currentApp._webView.loadUrl(configuration.getWebViewUrl() + configuration.buildQueryString());
    }

    public static WebViewApp getCurrentApp()
    {
        return _currentApp;
    }

    public WebView getWebView()
    {
        return _webView;
    }

    /**
     * Hands the page [className, methodName, [params...], id]; its answer under that id reaches
     * callback with the status and the page's parameters.
     */
    public void invokeMethod(String className, String methodName, Method callback, Object... params)
    {
        String callbackId = String.valueOf(_nextCallbackId.incrementAndGet());
        _callbacks.put(callbackId, callback);
        JSONArray invocation = new JSONArray().put(className).put(methodName).put(toJSONArray(params)).put(callbackId);
        evaluate(PAGE_BRIDGE + ".handleInvocation(" + invocation + ");");
    }

    /**
     * Answers the page's call with the given id.
     */
    public void sendCallback(String callbackId, CallbackStatus status, Object... values)
    {
        JSONArray answer = new JSONArray().put(callbackId).put(status.name()).put(toJSONArray(values));
        evaluate(PAGE_BRIDGE + ".handleCallback(" + answer + ");");
    }

    /**
     * The page calls [className, methodName, [params...], id].
     */
    @JavascriptInterface
    public void handleInvocation(final String data)
    {
        runOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                invokeExposedMethod(data);
            }
        });
    }

    /**
     * The page answers a call made by invokeMethod: its id, OK or ERROR, and a JSON array of
     * parameters.
     */
    @JavascriptInterface
    public void handleCallback(final String callbackId, final String status, final String data)
    {
        runOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                invokeCallback(callbackId, status, data);
            }
        });
    }

    private void invokeExposedMethod(String data)
    {
        String callbackId = null;
        try
        {
            JSONArray invocation = new JSONArray(data);
            String className = invocation.getString(0);
            String methodName = invocation.getString(1);
            JSONArray params = invocation.getJSONArray(2);
            callbackId = invocation.getString(3);

            Method method = findExposedMethod(className, methodName, params.length());
            if (method == null)
            {
                DeviceLog.error("Web app called an unknown method: " + className + "." + methodName);
                sendCallback(callbackId, CallbackStatus.ERROR, className + "." + methodName);
                return;
            }
            Object[] args = new Object[params.length() + 1];
            for (int i = 0; i < params.length(); i++)
            {
                args[i] = params.get(i);
            }
            args[params.length()] = new WebViewCallback(this, callbackId);
            method.invoke(null, args);
        }
        catch (Exception e)
        {
            DeviceLog.error("Web app invocation failed: " + e);
            if (callbackId != null)
            {
                sendCallback(callbackId, CallbackStatus.ERROR, e.toString());
            }
        }
    }

    /**
     * Only the configuration's API classes are reachable, and of them only public static methods
     * marked @WebViewExposed whose last parameter is the WebViewCallback.
     */
    private Method findExposedMethod(String className, String methodName, int paramCount)
    {
        for (Class apiClass : _configuration.getWebAppApiClassList())
        {
            if (!apiClass.getName().equals(className))
            {
                continue;
            }
            for (Method method : apiClass.getMethods())
            {
                if (method.getName().equals(methodName)
                        && method.isAnnotationPresent(WebViewExposed.class)
                        && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == paramCount + 1
                        && method.getParameterTypes()[paramCount] == WebViewCallback.class)
                        {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * The callback takes the status first, then the page's parameters in order; parameters it has
     * no place for are dropped and places the page left empty get null.
     */
    private void invokeCallback(String callbackId, String status, String data)
    {
        Method callback = _callbacks.remove(callbackId);
        if (callback == null)
        {
            DeviceLog.error("Web app answered an unknown call: " + callbackId);
            return;
        }
        try
        {
            JSONArray params = new JSONArray(data);
            Object[] args = new Object[callback.getParameterCount()];
            args[0] = CallbackStatus.valueOf(status);
            for (int i = 1; i < args.length && i <= params.length(); i++)
            {
                args[i] = params.get(i - 1);
            }
            callback.invoke(null, args);
        }
        catch (Exception e)
        {
            DeviceLog.error("Callback " + callback.getName() + " failed: " + e);
        }
    }

    private static JSONArray toJSONArray(Object... values)
    {
        JSONArray array = new JSONArray();
        for (Object value : values)
        {
            array.put(value);
        }
        return array;
    }

    private void evaluate(final String script)
    {
        runOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                _webView.evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable runnable)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
        }
        else
        {
            _mainHandler.post(runnable);
        }
    }
}
