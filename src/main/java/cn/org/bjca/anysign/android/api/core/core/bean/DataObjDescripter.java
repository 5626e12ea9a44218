/*
 * Translates between small integer codes and two container classes, SignatureContainer and
 * SealSignObjList, in both directions. A class can then be stored or passed as an int and
 * recovered later, and any code or class outside that pair maps to -1 or null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import cn.org.bjca.anysign.android.api.core.SealSignObjList;
import cn.org.bjca.anysign.android.api.core.SignatureContainer;

public class DataObjDescripter {

    public static final int CLASS_UNKNOWN = -1;
    public static final int CLASS_ANYSIGNMEMCACHE_OBJ = 0;
    public static final int CLASS_SEALMEMCACHE_OBJ = 1;

    /**
     * Code 0 yields SignatureContainer and 1 yields SealSignObjList; -1 and every other int yield
     * null, so callers must check the result.
     */
    public static final Class<?> getClassFromDescription(int who) {
        Class<?> clazz = null;
        switch (who) {
            case CLASS_ANYSIGNMEMCACHE_OBJ:
                clazz = SignatureContainer.class;
                break;
            case CLASS_SEALMEMCACHE_OBJ:
                clazz = SealSignObjList.class;
                break;
            case CLASS_UNKNOWN:
            default:
                clazz = null;
                break;
        }
        return clazz;
    }

    /**
     * Compares by class identity, so a subclass of either container gets CLASS_UNKNOWN, just as
     * null does.
     */
    public static final int getDescriptionFromClass(Class<?> who) {
        if (who == null) {
            return CLASS_UNKNOWN;
        }
        if (who == SignatureContainer.class) {
            return CLASS_ANYSIGNMEMCACHE_OBJ;
        } else if (who == SealSignObjList.class) {
            return CLASS_SEALMEMCACHE_OBJ;
        }
        return CLASS_UNKNOWN;
    }
}
