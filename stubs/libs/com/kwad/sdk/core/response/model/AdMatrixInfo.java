// Stands in for the Kuaishou ad SDK's AdMatrixInfo (com.kwad.sdk): the TK template ids of an ad.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The TK template id of each card of an ad, and the ad's style template list.
 */
public class AdMatrixInfo {

    public AdDataV2 adDataV2 = new AdDataV2();

    public Styles styles = new Styles();

    /**
     * One card's TK info.
     */
    public static class TKInfo {

        public String templateId;
    }

    /**
     * The TK info of each card.
     */
    public static class AdDataV2 {

        public TKInfo topBarTKInfo = new TKInfo();
        public TKInfo fullScreenInfo = new TKInfo();
        public TKInfo rewardVideoTaskInfo = new TKInfo();
        public TKInfo installedActivateInfo = new TKInfo();
        public TKInfo actionBarTKInfo = new TKInfo();
        public TKInfo splashPlayCardTKInfo = new TKInfo();
        public TKInfo neoTKInfo = new TKInfo();
        public TKInfo preLandingPageTKInfo = new TKInfo();
        public TKInfo splashEndCardTKInfo = new TKInfo();
        public TKInfo videoLiveTKInfo = new TKInfo();
        public TKInfo topFloorTKInfo = new TKInfo();
        public TKInfo interstitialCardInfo = new TKInfo();
        public TKInfo middleTKCardInfo = new TKInfo();
        public TKInfo videoImageTKInfo = new TKInfo();
        public TKInfo pushTKInfo = new TKInfo();
        public TKInfo activityTKInfo = new TKInfo();
        public TKInfo mRewardWebTaskCloseInfo = new TKInfo();
        public TKInfo playendTKInfo = new TKInfo();
        public TKInfo confirmTKInfo = new TKInfo();
        public TKInfo rewardVideoInteractInfo = new TKInfo();
    }

    /**
     * The style templates that the ad declares.
     */
    public static class Styles {

        public List<MatrixTemplate> templateList = new ArrayList<>();
    }

    /**
     * A style template.
     */
    public static class MatrixTemplate {

        public String templateId;
    }
}
