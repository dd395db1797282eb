package com.ixriza.sdk.gamco.social.message.model;

import java.util.List;

/** A message or announcement of the message centre. */
public class MessageInfo {
    public static final String MSG_TYPE_ANNOUNCEMENT = "announcement";
    public static final String MSG_TYPE_MESSAGE = "message";

    public static class MessageContent {
        private String message;
        private String objectImage;

        public String getMessage() {
            return message;
        }

        public String getObjectImage() {
            return objectImage;
        }
    }

    /** An action of a message, e.g. "gift" with the gift's rewards per language. */
    public static class MessageActionInfo {
        private String action;
        private MessageActionParams params;

        public String getAction() {
            return action;
        }

        public MessageActionParams getParams() {
            return params;
        }
    }

    public static class MessageActionParams {
        private MessageActionParamsGiftInfo ar;
        private MessageActionParamsGiftInfo en;

        public MessageActionParamsGiftInfo getAr() {
            return ar;
        }

        public MessageActionParamsGiftInfo getEn() {
            return en;
        }
    }

    public static class MessageActionParamsGiftInfo {
        private List<MessageActionParamsGiftRewardInfo> rewards;

        public List<MessageActionParamsGiftRewardInfo> getRewards() {
            return rewards;
        }
    }

    public static class MessageActionParamsGiftRewardInfo {
        private String imageUrl;
        private String name;
        private int count;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }

    private long id;
    private String type;
    private String avatar;
    private long sendTime;
    private MessageContent content;
    private List<MessageActionInfo> actions;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getSendTime() {
        return sendTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public List<MessageActionInfo> getActions() {
        return actions;
    }
}
