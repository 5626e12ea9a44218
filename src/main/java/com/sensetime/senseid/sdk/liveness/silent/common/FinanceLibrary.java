package com.sensetime.senseid.sdk.liveness.silent.common;

import com.sensetime.senseid.sdk.liveness.silent.common.type.LibraryStatus;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

/**
 * Base of the detection libraries: the licence gate and the library state. A handle can only be
 * created after the engine has accepted the licence text.
 */
public abstract class FinanceLibrary {

    protected volatile boolean mAbortRequest = false;

    private volatile LibraryStatus mStatus = LibraryStatus.IDLE;

    private volatile boolean mLicenseAccepted = false;

    protected FinanceLibrary() {
    }

    /**
     * A missing or blank licence is reported as not found; any other text must be accepted by
     * the engine.
     */
    protected ResultCode checkLicense(String license) {
        mLicenseAccepted = false;
        if (license == null || license.trim().length() == 0) {
            return ResultCode.ERROR_LICENSE_FILE_NOT_FOUND;
        }
        if (checkLicenseMethod(license) != 0) {
            return ResultCode.ERROR_CHECK_LICENSE_FAIL;
        }
        mLicenseAccepted = true;
        return ResultCode.OK;
    }

    /**
     * Allowed only from IDLE and after an accepted licence; success leads to PREPARED, an engine
     * failure to ERROR.
     */
    protected ResultCode createHandle(String config) {
        if (!mLicenseAccepted) {
            return ResultCode.ERROR_CHECK_LICENSE_FAIL;
        }
        if (getLibraryState() != LibraryStatus.IDLE) {
            return ResultCode.ERROR_WRONG_STATE;
        }
        mAbortRequest = false;
        if (createHandleMethod(config) != 0) {
            changeLibraryStatus(LibraryStatus.ERROR);
            return ResultCode.ERROR_CHECK_CONFIG_FAIL;
        }
        changeLibraryStatus(LibraryStatus.PREPARED);
        return ResultCode.OK;
    }

    protected LibraryStatus getLibraryState() {
        return mStatus;
    }

    protected void changeLibraryStatus(LibraryStatus status) {
        mStatus = status;
    }

    /**
     * @return 0 when the engine accepts the licence text
     */
    protected abstract int checkLicenseMethod(String license);

    /**
     * @return 0 when the engine handle was created from the config
     */
    protected abstract int createHandleMethod(String license);
}
