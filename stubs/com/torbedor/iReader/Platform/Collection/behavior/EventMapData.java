/* Stand-in for the host app's EventMapData: an analytics event bean (public fields). */
package com.torbedor.iReader.Platform.Collection.behavior;

import java.util.Map;

public class EventMapData {
    public String page_type;
    public String page_name;
    public String page_key;
    public String cli_res_type;
    public String cli_res_name;
    public String cli_res_id;
    public String cli_res_pos;
    public String block_type;
    public String block_name;
    public String block_id;
    public String block_pos;
    public Map<String, String> ext;

    @Override
    public String toString() {
        return "EventMapData{page_type=" + page_type + ", page_name=" + page_name + ", page_key=" + page_key
                + ", cli_res_type=" + cli_res_type + ", cli_res_name=" + cli_res_name + ", cli_res_id=" + cli_res_id
                + ", ext=" + ext + "}";
    }
}
