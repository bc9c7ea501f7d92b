/*
 * Extends EventMapData with two JSON fields: type, the share kind, and page_source, the click
 * origin.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;

public class ShareEventMapData extends EventMapData {
	@JSONField(name = "type")
	public String type;//type:1:url 3。poster  4.pic
	@JSONField(name = "page_source")
	public String page_source;//此参数识别点击来源
}
