/*
 * Runs the decision SDK's start off the calling thread: the configuration's one-time state, then
 * the web app's address, then, on the main thread, the WebViewApp that loads it. The web app says
 * when it is ready; any failure before that sets FAILED and gives stacked questions their default
 * answers.
 */
package com.alveren.gametune.configuration;

import android.os.Handler;
import android.os.Looper;

import com.alveren.gametune.SdkInitState;
import com.alveren.gametune.UnityGameTune;
import com.alveren.gametune.log.DeviceLog;
import com.alveren.gametune.properties.SdkProperties;
import com.alveren.gametune.webview.WebViewApp;

public class InitializeThread extends Thread
{
    private final Configuration _configuration;
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    private InitializeThread(Configuration configuration)
    {
        super("UnityGameTuneInit");
        _configuration = configuration;
    }

    public static void initialize(Configuration configuration)
    {
        new InitializeThread(configuration).start();
    }

    @Override
    public void run()
    {
        try
        {
            if (!_configuration.getGameTuneConfiguration().initState())
            {
                fail("state initialization failed");
                return;
            }
            _configuration.setWebViewUrl(SdkProperties.getWebViewUrl());
        }
        catch (Exception e)
        {
            fail(e.toString());
            return;
        }

        _mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    WebViewApp.create(_configuration);
                }
                catch (Exception e)
                {
                    failNow(e.toString());
                }
            }
        });
    }

    private void fail(final String reason)
    {
        _mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                failNow(reason);
            }
        });
    }

    private static void failNow(String reason)
    {
        DeviceLog.error("Error while initializing Unity GameTune: " + reason);
        SdkProperties.setInitState(SdkInitState.FAILED);
        UnityGameTune.resolveQuestionsWithDefaultAnswers();
    }
}
