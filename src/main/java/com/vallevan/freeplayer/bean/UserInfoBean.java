/*
 * Holds the profile reply: a status code and, under data.info, a single InfoDTO rather than a
 * list. That object holds the user's photo, gender, name, birthday, remark, mobile and password,
 * all as strings.
 */
package com.vallevan.freeplayer.bean;

/**
 * The user's profile; photo is a path relative to the server.
 */
public class UserInfoBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private InfoDTO info;

        public InfoDTO getInfo() {
            return info;
        }

        public static class InfoDTO {

            private String photo;
            /**
             * gender and birthday are plain strings, not enums or dates, so their format is
             * whatever the reply sends.
             */
            private String gender;
            private String username;
            private String birthday;
            private String remark;
            private String mobile;
            private String password;

            public String getPhoto() {
                return photo;
            }

            /**
             * The only setter in the profile, so photo is the one field a caller can change after
             * the reply is read. For example, it can replace the server-relative path with a full
             * one.
             */
            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getGender() {
                return gender;
            }

            public String getUsername() {
                return username;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getRemark() {
                return remark;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPassword() {
                return password;
            }
        }
    }
}
