package g3.photoeditor.photomaker.fragment

import androidx.fragment.app.DialogFragment

/** The remove-background sheet of the editor. */
class RemoveBackgroundSheetFragment : DialogFragment()
