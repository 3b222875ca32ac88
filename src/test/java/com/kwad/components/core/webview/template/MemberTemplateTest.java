package com.kwad.components.core.webview.template;

import static org.junit.Assert.assertEquals;

import com.kwad.components.core.webview.template.handler.MemberConfigHandler;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MemberTemplateTest {

    @Test
    public void resolvesTheCardsIdElseANameInTheTemplateListElseReportsTheLoss() {
        AdTemplate ad = new AdTemplate();
        ad.adMatrixInfo.adDataV2.topBarTKInfo.templateId = "tk-top-bar";
        AdMatrixInfo.MatrixTemplate listed = new AdMatrixInfo.MatrixTemplate();
        listed.templateId = "永久会员-push-card";
        ad.adMatrixInfo.styles.templateList.add(listed);
        // Starts with an empty log, so the counts below come from these calls only.
        ShadowLog.clear();

        // A top-bar name resolves to the ad's top-bar template id. A name found in the template
        // list comes back as is, with no log.
        assertEquals("tk-top-bar", MemberTemplateIdResolver.resolveTkTemplateId("永久会员-video-top-bar", ad));
        assertEquals("永久会员-push-card", MemberTemplateIdResolver.resolveTkTemplateId("永久会员-push-card", ad));
        assertEquals(0, ShadowLog.getLogsForTag("KSLoggerReporter").size());
        // An unknown name comes back unchanged and logs exactly one line under KSLoggerReporter.
        assertEquals("永久会员-neo-video-card", MemberTemplateIdResolver.resolveTkTemplateId("永久会员-neo-video-card", ad));
        assertEquals(1, ShadowLog.getLogsForTag("KSLoggerReporter").size());
    }

    @Test
    public void memberConfigHandlerAnswersItsKeyWithTheMemberConfig() {
        MemberConfigHandler handler = new MemberConfigHandler();
        String[] answer = new String[1];
        // The answer comes through the callback; the array holds it so it can be read afterwards.
        handler.handleJsCall("callData", data -> answer[0] = data);
        assertEquals("get永久会员Config", handler.getKey());
        assertEquals(SdkConfigManager.getMemberConfig(), answer[0]);
    }
}
