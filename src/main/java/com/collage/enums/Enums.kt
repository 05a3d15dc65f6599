/*
 * Directions for ManagerCollage's rotateStart and zoomStart, and an editor mode.
 */
package com.collage.enums

enum class TYPE_PHOTO_EDITOR { PHOTO_FRAME, PHOTO_COLLAGE }

enum class TYPE_ROTATE { ROTATE_R, ROTATE_L }

enum class TYPE_ZOOM { ZOOM_IN, ZOOM_OUT }
