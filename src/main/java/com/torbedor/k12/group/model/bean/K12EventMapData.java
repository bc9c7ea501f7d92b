/*
 * Adds two public string fields, type and page_source, to EventMapData.
 */
package com.torbedor.k12.group.model.bean;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;

/**
 * K12 通用事件类
 */
public class K12EventMapData extends EventMapData {

    public String type;

    public String page_source;

}
