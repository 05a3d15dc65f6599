package g3.photoeditor.photomaker

import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test
    fun startBuildsHawkBeforeAnyScreenReadsIt() {
        assertTrue(Hawk.isBuilt())
    }
}
