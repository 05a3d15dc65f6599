package g3.photoeditor.photomaker.activity

import androidx.appcompat.app.AppCompatActivity

/** The base of the editor screens. */
open class BaseActivity : AppCompatActivity()
