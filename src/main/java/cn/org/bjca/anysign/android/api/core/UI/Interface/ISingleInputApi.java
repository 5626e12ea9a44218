package cn.org.bjca.anysign.android.api.core.UI.Interface;

import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;

/**
 * The single-input signing board under its API-layer name.
 */
public interface ISingleInputApi extends BJCAAnySignISingleInputApi {
}
