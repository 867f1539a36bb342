// Stand-in for Baidu OCR's IDCardParams: the picture of an ID card and which side it shows.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";

    private File imageFile;
    private String idCardSide;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    /**
     * Turned pictures are read either way here, so this has no effect.
     */
    public void setDetectDirection(boolean detectDirection) {
    }

    /**
     * Quality of the upload to the service; nothing is uploaded here, so this has no effect.
     */
    public void setImageQuality(int imageQuality) {
    }
}
