/*
 * Resolves the TK template id to render for a named card of an ad. The name is first matched
 * against twenty fixed card names, each tied to one info block of the ad's matrix data, and that
 * block's templateId is taken. If this yields nothing, the matrix style list is searched for a
 * template whose id equals the name itself. A name that still resolves to nothing is reported to
 * the response monitor as a lost template id and is returned unchanged, so lookup failures are
 * observable without breaking the caller.
 */
package com.kwad.components.core.webview.template;

import android.text.TextUtils;

import com.kwad.sdk.core.report.KSLoggerReporter;
import com.kwad.sdk.core.response.helper.AdMatrixInfoHelper;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;

import java.util.Iterator;

/**
 * Stateless holder for the static lookup; it keeps no fields, so concurrent calls share nothing
 * but the passed AdTemplate.
 */
public final class MemberTemplateIdResolver {
    /**
     * Maps a card name to the TK template id configured for it; falls back to the card name itself
     * and reports the loss when no template id can be found.
     */
    public static String resolveTkTemplateId(String templateName, AdTemplate adTemplate) {
        // Read once up front because every branch of the second switch takes its id from one of
        // this object's info blocks.
        AdMatrixInfo.AdDataV2 adDataV2 = AdMatrixInfoHelper.getAdMatrixInfo(adTemplate).adDataV2;
        // 65535 is the largest char value and matches no case of the second switch, so a name
        // outside the known set leaves templateId empty and goes straight to the fallback search.
        char cardType = 65535;
        // Each case label is the String.hashCode of one accepted name, and the equals check inside
        // confirms the exact text. A different string that shares a hash breaks out with cardType
        // still at the sentinel.
        switch (templateName.hashCode()) {
            case 2014945351:
                if (templateName.equals("永久会员-video-top-bar")) {
                    cardType = 0;
                    break;
                }
                break;
            case 1265856626:
                if (templateName.equals("永久会员-fullscreen-video-card")) {
                    cardType = 1;
                    break;
                }
                break;
            case 796342276:
                if (templateName.equals("永久会员-video-task-card")) {
                    cardType = 2;
                    break;
                }
                break;
            case -1060183787:
                if (templateName.equals("永久会员-installed-activate-card")) {
                    cardType = 3;
                    break;
                }
                break;
            case 2049198731:
                if (templateName.equals("永久会员-video-bottom-card-v2")) {
                    cardType = 4;
                    break;
                }
                break;
            case -632443547:
                if (templateName.equals("永久会员-splash-play-card")) {
                    cardType = 5;
                    break;
                }
                break;
            case 1644272697:
                if (templateName.equals("永久会员-neo-video-card")) {
                    cardType = 6;
                    break;
                }
                break;
            case -1841230973:
                if (templateName.equals("永久会员-pre-landingpage-card")) {
                    cardType = 7;
                    break;
                }
                break;
            case -1327510042:
                if (templateName.equals("永久会员-splash-end-card")) {
                    cardType = 8;
                    break;
                }
                break;
            case -1291478751:
                if (templateName.equals("永久会员-live-video-card")) {
                    cardType = 9;
                    break;
                }
                break;
            case -1908251477:
                if (templateName.equals("永久会员-video-topfloor")) {
                    cardType = 10;
                    break;
                }
                break;
            case 866055695:
                if (templateName.equals("永久会员-interstitial-card")) {
                    cardType = 11;
                    break;
                }
                break;
            case 1016586996:
                if (templateName.equals("永久会员-video-middle-card")) {
                    cardType = 12;
                    break;
                }
                break;
            case 1102597142:
                if (templateName.equals("永久会员-image-video-card")) {
                    cardType = 13;
                    break;
                }
                break;
            case -1031319327:
                if (templateName.equals("永久会员-push-card")) {
                    cardType = 14;
                    break;
                }
                break;
            case -38817667:
                if (templateName.equals("永久会员-video-secondclick-card")) {
                    cardType = 15;
                    break;
                }
                break;
            case -334543950:
                if (templateName.equals("永久会员-video-web-close-card")) {
                    cardType = 16;
                    break;
                }
                break;
            case -1316881541:
                if (templateName.equals("永久会员-video-playend-dialog-card")) {
                    cardType = 17;
                    break;
                }
                break;
            case 478337233:
                if (templateName.equals("永久会员-video-confirm-card")) {
                    cardType = 18;
                    break;
                }
                break;
            case 1106307059:
                if (templateName.equals("永久会员-video-interact-card")) {
                    cardType = 19;
                    break;
                }
                break;
        }
        // Starting empty lets an unknown name and a known card whose info block has no id both
        // reach the same emptiness check below.
        String templateId = "";
        // Maps the index from the first switch to its info block; for example, the push-card name
        // gives index 14, so the id comes from pushTKInfo.
        switch (cardType) {
            case 0:
                templateId = adDataV2.topBarTKInfo.templateId;
                break;
            case 1:
                templateId = adDataV2.fullScreenInfo.templateId;
                break;
            case 2:
                templateId = adDataV2.rewardVideoTaskInfo.templateId;
                break;
            case 3:
                templateId = adDataV2.installedActivateInfo.templateId;
                break;
            case 4:
                templateId = adDataV2.actionBarTKInfo.templateId;
                break;
            case 5:
                templateId = adDataV2.splashPlayCardTKInfo.templateId;
                break;
            case 6:
                templateId = adDataV2.neoTKInfo.templateId;
                break;
            case 7:
                templateId = adDataV2.preLandingPageTKInfo.templateId;
                break;
            case 8:
                templateId = adDataV2.splashEndCardTKInfo.templateId;
                break;
            case 9:
                templateId = adDataV2.videoLiveTKInfo.templateId;
                break;
            case 10:
                templateId = adDataV2.topFloorTKInfo.templateId;
                break;
            case 11:
                templateId = adDataV2.interstitialCardInfo.templateId;
                break;
            case 12:
                templateId = adDataV2.middleTKCardInfo.templateId;
                break;
            case 13:
                templateId = adDataV2.videoImageTKInfo.templateId;
                break;
            case 14:
                templateId = adDataV2.pushTKInfo.templateId;
                break;
            case 15:
                templateId = adDataV2.activityTKInfo.templateId;
                break;
            case 16:
                templateId = adDataV2.mRewardWebTaskCloseInfo.templateId;
                break;
            case 17:
                templateId = adDataV2.playendTKInfo.templateId;
                break;
            case 18:
                templateId = adDataV2.confirmTKInfo.templateId;
                break;
            case 19:
                templateId = adDataV2.rewardVideoInteractInfo.templateId;
                break;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing id from the info block also
        // triggers the search of the style list.
        if (TextUtils.isEmpty(templateId)) {
            // Scans the ad's matrix templates in list order and stops at the first one whose
            // templateId equals the card name.
            Iterator<AdMatrixInfo.MatrixTemplate> it = AdMatrixInfoHelper.getAdMatrixInfo(adTemplate).styles.templateList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().templateId.equals(templateName)) {
                    // The name is used as the id because the two are equal. Finding a match here
                    // only suppresses the report below; the returned value is the same name either
                    // way.
                    templateId = templateName;
                    break;
                }
            }
        }
        // Reached when neither the per-card block nor the style list yields an id.
        if (TextUtils.isEmpty(templateId)) {
            // Reported under the TACHIKOMA business type with error key TkTemplateIdLost and the
            // card name, so each lost id can be traced to its ad and card.
            KSLoggerReporter.ReportClient.RESPONE_MONITOR.buildNormalApmReporter().setCategory("response_biz_error_tk").setAdTemplate(adTemplate).setBusinessType(BusinessType.TACHIKOMA).setError("TkTemplateIdLost", templateName).report();
            // The caller still gets a usable string, namely the original name, rather than an
            // empty id.
            return templateName;
        }
        return templateId;
    }
}
