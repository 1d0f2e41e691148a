package com.jalvirex.mobile.account.activitys;

/**
 * Stand-in for the account SDK's FacePhotographActivity (com.jalvirex.mobile.account, served by no
 * registry): the face photo screen FaceCameraActivity opens; it takes the photo the way the built
 * PhotographActivity does (the camera is a device).
 */
public class FacePhotographActivity extends PhotographActivity {
}
