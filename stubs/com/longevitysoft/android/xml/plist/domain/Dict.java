/*
 * Small working replacement for the longevitysoft Android plist parser, which no registry serves.
 */
package com.longevitysoft.android.xml.plist.domain;

import java.util.HashMap;
import java.util.Map;

/** A plist dictionary: keys to values. */
public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> configMap = new HashMap<java.lang.String, PListObject>();

    public Dict() {
        super(PListObjectType.DICT);
    }

    public void putConfig(java.lang.String key, PListObject value) {
        configMap.put(key, value);
    }

    public PListObject getConfigurationObject(java.lang.String key) {
        return configMap.get(key);
    }

    public String getConfiguration(java.lang.String key) {
        return (String) configMap.get(key);
    }

    public Integer getConfigurationInteger(java.lang.String key) {
        return (Integer) configMap.get(key);
    }
}
