// Stand-in for the chat SDK's ZhiChiMessageBase: one chat message, its answer text and its send/play states.
package com.sobot.chat.api.model;

public class ZhiChiMessageBase {
    private String id;
    /**
     * The answer is made with the message, so getAnswer never returns null here, unlike the SDK's
     * message, whose answer starts unset.
     */
    private final Answer answer = new Answer();
    private int mysendMessageState;
    private int sendSuccessState;
    private boolean voideIsPlaying;

    public static class Answer {
        private String msg;
        private String richpricurl;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getRichpricurl() {
            return richpricurl;
        }

        public void setRichpricurl(String richpricurl) {
            this.richpricurl = richpricurl;
        }
    }

    public Answer getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMysendMessageState() {
        return mysendMessageState;
    }

    public void setMysendMessageState(int mysendMessageState) {
        this.mysendMessageState = mysendMessageState;
    }

    public int getSendSuccessState() {
        return sendSuccessState;
    }

    public void setSendSuccessState(int sendSuccessState) {
        this.sendSuccessState = sendSuccessState;
    }

    public boolean isVoideIsPlaying() {
        return voideIsPlaying;
    }

    public void setVoideIsPlaying(boolean voideIsPlaying) {
        this.voideIsPlaying = voideIsPlaying;
    }
}
