package com.jalvirex.mobile.account.base;

/**
 * Stand-in for the account SDK's State (com.jalvirex.mobile.account.base, served by no registry):
 * the shared state of the photo screens, the last photo's JPEG bytes that EditPhotoView takes and
 * CameraActivity uploads.
 */
public class State {

    private static final State STATE = new State();

    public byte[] byteImage;

    public static State getState() {
        return STATE;
    }

    public byte[] getByteImage() {
        return byteImage;
    }

    public void setByteImage(byte[] byteImage) {
        this.byteImage = byteImage;
    }
}
