/*
 * Told whether face detection found a face or not.
 */
package g3.module.facedetectionsdk.appinterface

interface CheckCutFaceIdListener {
    fun setSuccessFaceId()
    fun setNotFace()
}
