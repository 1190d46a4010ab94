/*
 * Checks under Robolectric that MultiLanguage.getLanguage follows the system locale after a
 * configuration change, and that ShellUtils.execCommand reports the exit status of a command list.
 */
package com.selderix.enterprisemodeldesktop.tool;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selderix.enterprisemodeldesktop.activity.lang.MultiLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void languageFollowsTheSystemLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // 其他语言用默认资源（简体中文），示例图也取简体中文的
        String[] qualifiers = {"zh-rCN", "en-rUS", "zh-rTW", "fr-rFR"};
        // zh-CN maps to 0, en-US to 1 and zh-TW to 2. A locale with no resources of its own, such
        // as fr-FR, falls back to 0.
        int[] expected = {0, 1, 2, 0};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            app.onConfigurationChanged(app.getResources().getConfiguration());
            assertEquals(qualifiers[i], expected[i], MultiLanguage.getLanguage());
        }
    }

    @Test
    public void execCommandReportsTheExitCode() {
        // After true, the exit 3 command ends the run with status 3, and result reports it. true
        // alone gives 0.
        assertEquals(3, ShellUtils.execCommand(Arrays.asList("true", "exit 3"), false).result);
        assertEquals(0, ShellUtils.execCommand(Collections.singletonList("true"), false).result);
    }
}
