/*
 * Banner list as Gson fills it from the private fields. Nothing here sets them, so the getters
 * only read what was parsed.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Banner images; type 1 opens url as a web page.
 */
public class BannerImgBean {
    private List<ImgsBean> imgs;

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public static class ImgsBean {
        private String src;
        private String url;
        /**
         * Chooses what tapping the banner does; only type 1 has a meaning given here.
         */
        private int type;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }
    }
}
