/*
 * Holds a link string split into a protocol and key-value parameters, as built by parse.
 */
package com.ixriza.sdk.push.bean;

import com.ixriza.sdk.component.annotation.Keep;
import com.ixriza.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DeepLink {
  private String url;
  private String protocol;
  private Map<String, String> params;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public void setParams(
      Map<String, String> params) {
    this.params = params;
  }

  // Parses links of the form protocol://key=value&key=value
  public static DeepLink parse(String url) {
    if(StringUtils.isEmpty(url)) {
      return null;
    }
    DeepLink deepLink = new DeepLink();
    deepLink.setUrl(url);
    String[] protocolAndParams = url.split("://");
    if(protocolAndParams == null || protocolAndParams.length <= 1) {
      return deepLink;
    }
    deepLink.setProtocol(protocolAndParams[0]);
    String[] arrParams = protocolAndParams[1].split("&");
    if(arrParams == null) {
      return deepLink;
    }
    Map<String, String> params = new HashMap<>();
    for (String arrParam : arrParams) {
      // A pair without "=" or with an empty value is skipped. Any "=" after the first cuts the
      // value short, so "data=a=b" stores just "a".
      String[] keyAndValue = arrParam.split("=");
      if(keyAndValue == null || keyAndValue.length <= 1) {
        continue;
      }
      params.put(keyAndValue[0], keyAndValue[1]);
    }
    deepLink.setParams(params);
    return deepLink;
  }
}
