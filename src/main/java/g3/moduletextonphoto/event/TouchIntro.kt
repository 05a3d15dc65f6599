package g3.moduletextonphoto.event

/** Posted when the text intro was touched, so screens showing it hide it. */
class TouchIntro
