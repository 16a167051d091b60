/*
 * A mutable bean that the game fills and a share adapter reads. ShareAdapterDrateno uses imgPath,
 * iconName, qrShareLogo, shareUrl and qrText to build the image. It uses shareTitle as both the
 * subject and the chooser title, and sends shareDesc as the text, followed by shareUrl when that
 * is not empty.
 */
package com.drateno.share.entry;

/**
 * What to share: the image (composited with a QR code of the URL when asked), its texts and logos.
 */
public class ChannelShareInfo {
    private String shareUrl;
    /**
     * When no composite is made, this path is opened with FileInputStream, so it must name a
     * readable file or the share fails with the IOException's message.
     */
    private String imgPath;
    private String iconName;
    private String qrShareLogo;
    private String qrText;
    private String shareTitle;
    private String shareDesc;
    /**
     * Matched to Yodo1SNSType through getEntry. 0, which is ShareType.Unkown, names no network and
     * gives a null snsType in the callback.
     */
    private int shareplatform;
    /**
     * When true, the image is redrawn with the logo and a QR code; when false, the file is copied
     * byte for byte into the cache.
     */
    private boolean needCompositeImg;
    private boolean isSharePic;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getQrShareLogo() {
        return qrShareLogo;
    }

    public void setQrShareLogo(String qrShareLogo) {
        this.qrShareLogo = qrShareLogo;
    }

    public String getQrText() {
        return qrText;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public int getShareplatform() {
        return shareplatform;
    }

    public void setshareplatform(int shareplatform) {
        this.shareplatform = shareplatform;
    }

    public boolean isNeedCompositeImg() {
        return needCompositeImg;
    }

    public void setNeedCompositeImg(boolean needCompositeImg) {
        this.needCompositeImg = needCompositeImg;
    }

    public boolean isSharePic() {
        return isSharePic;
    }

    public void setIsSharePic(boolean isSharePic) {
        this.isSharePic = isSharePic;
    }
}
