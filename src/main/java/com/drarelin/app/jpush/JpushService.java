/*
 * Subclasses JPush's JCommonService with no overrides, so it inherits all behavior.
 */
package com.drarelin.app.jpush;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
}
