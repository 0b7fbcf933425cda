/* Stand-in for the renamed WebRTC EglRenderer (outside code): the media SDK's render state of a
 * view, as the stats report it. */
package com.baijiayun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class EglRenderer {
    public static class EglRenderState {
        private String[] resourceNames = new String[0];
        private int framesRendered;

        public void setResourceNames(String[] resourceNames) {
            this.resourceNames = resourceNames;
        }

        void setFramesRendered(int framesRendered) {
            this.framesRendered = framesRendered;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("resourceNames", new JSONArray(Arrays.asList(resourceNames)));
                json.put("framesRendered", framesRendered);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }
}
