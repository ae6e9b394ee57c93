/*
 * Carries captcha data under a data field, alongside the fields inherited from BaseBean: image
 * strings, a token and a uuid, width and height, and a y offset.
 */
package com.fenvenor.yhdc.bean;

public class StudyGetCaptchaBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        public String token;
        public int width;
        public int y;
        public String img;
        public String uuid;
        public String shadeImage;
        public int height;
        public String cutoutImage;
    }
}
