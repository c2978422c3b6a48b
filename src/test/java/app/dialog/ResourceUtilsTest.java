package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {
    @Test
    public void resourcesResolveByName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("wartw", ResourceUtils.getStringValue(context, "app_name"));
        assertNotEquals(0, ResourceUtils.getDrawableId(context, "none"));
        assertEquals(0, ResourceUtils.getDrawableId(context, "no_such_drawable"));
    }
}
