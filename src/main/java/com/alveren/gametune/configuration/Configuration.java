/*
 * Holds the settings for loading the web view: config URL, web view URL, version, hash and data,
 * plus the list of classes exposed to the web app. The class list and the GameTuneConfiguration
 * are created lazily on first access and then cached, so later calls return the same instances.
 * Nothing here fetches or validates values, and fields stay null until set.
 */
package com.alveren.gametune.configuration;

import com.alveren.gametune.properties.SdkProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Configuration
{
    private String _url;
    private String _webViewUrl;
    private String _webViewVersion;
    private String _webViewHash;
    private String _webViewData;
    private Class[] _webAppApiClassList;
    private GameTuneConfiguration _gametuneConfiguration;

    public Configuration()
    {

    }

    public Configuration(String url)
    {
        _url = url;
    }

    public void setConfigUrl(String url)
    {
        _url = url;
    }

    public String getConfigUrl()
    {
        return _url;
    }

    public Class[] getWebAppApiClassList()
    {
        // Built once on the first call; later calls return the cached array, so later changes to
        // GameTuneConfiguration's list are not seen.
        if(_webAppApiClassList == null)
            createWebAppApiClassList();

        return _webAppApiClassList;
    }

    public GameTuneConfiguration getGameTuneConfiguration()
    {
        if(_gametuneConfiguration == null)
            _gametuneConfiguration = new GameTuneConfiguration();

        return _gametuneConfiguration;
    }

    public String getWebViewUrl()
    {
        return _webViewUrl;
    }

    public void setWebViewUrl(String url)
    {
        _webViewUrl = url;
    }

    public String getWebViewHash()
    {
        return _webViewHash;
    }

    public String getWebViewVersion()
    {
        return _webViewVersion;
    }

    public void setWebviewVersion(String version)
    {
        _webViewVersion = version;
    }

    public String getWebViewData()
    {
        return _webViewData;
    }

    public void setWebViewData(String data)
    {
        _webViewData = data;
    }

    public String buildQueryString()
    {
        // The ts value is the current time in milliseconds, so calls made at different
        // milliseconds produce different strings.
        return "?ts=" + System.currentTimeMillis() + "&sdkVersion=" + SdkProperties.getVersionCode() + "&sdkVersionName=" + SdkProperties.getVersionName();
    }

    private void createWebAppApiClassList()
    {
        List<Class> apiClassList = new ArrayList<Class>();

        GameTuneConfiguration gameTuneConfiguration = getGameTuneConfiguration();

        // getGameTuneConfiguration never returns null, so only the list check matters; a null list
        // leaves the result empty rather than null.
        if(gameTuneConfiguration != null && gameTuneConfiguration.getWebAppApiClassList() != null)
            apiClassList.addAll(Arrays.asList(gameTuneConfiguration.getWebAppApiClassList()));

        // Copies into a new array of exact size; an empty list yields a zero-length array.
        _webAppApiClassList = apiClassList.toArray(new Class[apiClassList.size()]);
    }
}
