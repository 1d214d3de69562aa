package miot.aidl;

import miot.typedef.scene.Scene;

interface ISceneHandler {
    void onSucceed(in List<Scene> sceneList);
    void onFailed(int error, String message);
}
