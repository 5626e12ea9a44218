/*
 * Collects biometric evidence for a signature: a fingerprint, a script, and three lists of hashed
 * evidence for photos, sounds and videos. Each add method locks the object, creates its list on
 * first use, and inserts or replaces a HashEvidenceObj keyed by index. A null hash leaves the list
 * empty or unchanged, though the list is still created. The photo method alone maps several
 * BioType values to fixed numeric codes, while the sound and video methods store the enum ordinal.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class BioFeature {

    @Expose
    public FingerPrint FingerPrint;
    @Expose
    public ArrayList<HashEvidenceObj> PhotoArray;
    @Expose
    public ArrayList<HashEvidenceObj> SoundArray;
    @Expose
    public ArrayList<HashEvidenceObj> VideoArray;
    @Expose
    public Script Script;

    /**
     * Stores a photo hash under index, overwriting the first entry with that index or appending a
     * new one. BioType becomes a fixed code for the six listed photo kinds, the ordinal for any
     * other kind, or 0 when bioType is null.
     */
    public void addPhotoEvidence(int index, String hash,
                                 BioType bioType, String format) {
        // Locking on this keeps the lazy list creation and the search-then-add step from
        // interleaving across threads that use these methods.
        synchronized (this) {
            if (PhotoArray == null) {
                PhotoArray = new ArrayList<HashEvidenceObj>();
            }
            if (hash != null) {
                // This branch and the no-match branch further down build the same entry; only the
                // search in between differs.
                if (PhotoArray.size() == 0) {

                    HashEvidenceObj oHashEvidenceObj = new HashEvidenceObj();

                    oHashEvidenceObj.index = index;
                    // The ordinal is only a fallback, because the switch overwrites it for listed
                    // kinds; for example, SIGNATURE_ACTION_PHOTO ends up as 1040 whatever its
                    // position in the enum.
                    oHashEvidenceObj.BioType = bioType != null ? bioType
                            .ordinal() : 0;
                    oHashEvidenceObj.Hash = hash;
                    oHashEvidenceObj.Format = format;

                    // A null bioType skips this switch and keeps the 0 set above; the same holds for
                    // the two later switches in this method.
                    if (bioType != null) switch (bioType) {
                        case FACE_PHOTO_OF_SIGNER: // 签名者头像
                            oHashEvidenceObj.BioType = 1000;
                            break;
                        case SIGNER_OTHER_CERTIFICATES: // 签名者其他证件
                            oHashEvidenceObj.BioType = 1020;
                            break;
                        case SIGNATURE_ACTION_PHOTO: // 签名动作照片
                            oHashEvidenceObj.BioType = 1040;
                            break;
                        case SIGNATURE_SITE_ENVIRONMENT_PHOTO: // 签名现场照片
                            oHashEvidenceObj.BioType = 1060;
                            break;
                        case OTHER_PHOTO: // 其他照片
                            oHashEvidenceObj.BioType = 1600;
                            break;
                        case OTHER_TYPES_OF_EVIDENCE: // 其他类型证据
                            oHashEvidenceObj.BioType = 5000;
                            break;
                        // Enum values not listed keep their ordinal, so reordering BioType changes
                        // what they store, while the listed codes stay fixed.
                        default:
                            break;
                    }

                    PhotoArray.add(oHashEvidenceObj);
                } else {

                    // Only the first entry with an equal index is changed; the loop stops there.
                    Boolean Flag = false;
                    for (HashEvidenceObj hashEvidenceObj : PhotoArray) {

                        if (hashEvidenceObj.index == index) {
                            Flag = true;

                            // Updates type, hash and format in place, so the entry keeps its
                            // position in the list.
                            hashEvidenceObj.BioType = bioType != null ? bioType
                                    .ordinal() : 0;
                            hashEvidenceObj.Hash = hash;
                            hashEvidenceObj.Format = format;

                            if (bioType != null) switch (bioType) {
                                case FACE_PHOTO_OF_SIGNER: // 签名者头像
                                    hashEvidenceObj.BioType = 1000;
                                    break;
                                case SIGNER_OTHER_CERTIFICATES: // 签名者其他证件
                                    hashEvidenceObj.BioType = 1020;
                                    break;
                                case SIGNATURE_ACTION_PHOTO: // 签名动作照片
                                    hashEvidenceObj.BioType = 1040;
                                    break;
                                case SIGNATURE_SITE_ENVIRONMENT_PHOTO: // 签名现场照片
                                    hashEvidenceObj.BioType = 1060;
                                    break;
                                case OTHER_PHOTO: // 其他照片
                                    hashEvidenceObj.BioType = 1600;
                                    break;
                                case OTHER_TYPES_OF_EVIDENCE: // 其他类型证据
                                    hashEvidenceObj.BioType = 5000;
                                    break;
                                default:
                                    break;
                            }

                            break;
                        }
                    }

                    // Appends only when no existing entry had this index.
                    if (!Flag) {

                        HashEvidenceObj oHashEvidenceObj = new HashEvidenceObj();

                        oHashEvidenceObj.index = index;
                        oHashEvidenceObj.BioType = bioType != null ? bioType
                                .ordinal() : 0;
                        oHashEvidenceObj.Hash = hash;
                        oHashEvidenceObj.Format = format;

                        if (bioType != null) switch (bioType) {
                            case FACE_PHOTO_OF_SIGNER: // 签名者头像
                                oHashEvidenceObj.BioType = 1000;
                                break;
                            case SIGNER_OTHER_CERTIFICATES: // 签名者其他证件
                                oHashEvidenceObj.BioType = 1020;
                                break;
                            case SIGNATURE_ACTION_PHOTO: // 签名动作照片
                                oHashEvidenceObj.BioType = 1040;
                                break;
                            case SIGNATURE_SITE_ENVIRONMENT_PHOTO: // 签名现场照片
                                oHashEvidenceObj.BioType = 1060;
                                break;
                            case OTHER_PHOTO: // 其他照片
                                oHashEvidenceObj.BioType = 1600;
                                break;
                            case OTHER_TYPES_OF_EVIDENCE: // 其他类型证据
                                oHashEvidenceObj.BioType = 5000;
                                break;
                            default:
                                break;
                        }

                        PhotoArray.add(oHashEvidenceObj);
                    }

                }
            }
        }
    }

    /**
     * Uses the same insert-or-replace by index as addPhotoEvidence, but BioType is always the enum
     * ordinal, or 0 for null, with no fixed-code mapping. Passing FACE_PHOTO_OF_SIGNER therefore
     * stores its ordinal, not 1000.
     */
    public void addSoundEvidence(int index, String hash,
                                 BioType bioType, String format) {
        synchronized (this) {
            if (SoundArray == null) {
                SoundArray = new ArrayList<HashEvidenceObj>();
            }

            // With a null hash the call still creates the list but adds nothing.
            if (hash != null) {

                if (SoundArray.size() == 0) {

                    HashEvidenceObj oHashEvidenceObj = new HashEvidenceObj();

                    oHashEvidenceObj.index = index;
                    oHashEvidenceObj.BioType = bioType != null ? bioType
                            .ordinal() : 0;
                    oHashEvidenceObj.Hash = hash;
                    oHashEvidenceObj.Format = format;

                    SoundArray.add(oHashEvidenceObj);
                } else {

                    // Overwrites the first entry whose index matches and leaves the rest as they
                    // are.
                    Boolean Flag = false;
                    for (HashEvidenceObj hashEvidenceObj : SoundArray) {

                        if (hashEvidenceObj.index == index) {
                            Flag = true;

                            hashEvidenceObj.BioType = bioType != null ? bioType
                                    .ordinal() : 0;
                            hashEvidenceObj.Hash = hash;
                            hashEvidenceObj.Format = format;

                            break;
                        }
                    }

                    // Reached only when no entry matched, so each index appears once if the list
                    // is filled only through this method.
                    if (!Flag) {

                        HashEvidenceObj oHashEvidenceObj = new HashEvidenceObj();

                        oHashEvidenceObj.index = index;
                        oHashEvidenceObj.BioType = bioType != null ? bioType
                                .ordinal() : 0;
                        oHashEvidenceObj.Hash = hash;
                        oHashEvidenceObj.Format = format;

                        SoundArray.add(oHashEvidenceObj);
                    }

                }
            }
        }
    }

    /**
     * Same behavior as addSoundEvidence, applied to VideoArray: insert or replace by index, with
     * BioType set to the ordinal or 0.
     */
    public void addVideoEvidence(int index, String hash,
                                 BioType bioType, String format) {
        synchronized (this) {
            if (VideoArray == null) {
                VideoArray = new ArrayList<HashEvidenceObj>();
            }
            // A null hash leaves VideoArray created but unchanged.
            if (hash != null) {
                if (VideoArray.size() == 0) {

                    HashEvidenceObj oHashEvidenceObj = new HashEvidenceObj();

                    oHashEvidenceObj.index = index;
                    oHashEvidenceObj.BioType = bioType != null ? bioType
                            .ordinal() : 0;
                    oHashEvidenceObj.Hash = hash;
                    oHashEvidenceObj.Format = format;

                    VideoArray.add(oHashEvidenceObj);
                } else {

                    Boolean Flag = false;
                    for (HashEvidenceObj hashEvidenceObj : VideoArray) {

                        if (hashEvidenceObj.index == index) {
                            Flag = true;

                            hashEvidenceObj.BioType = bioType != null ? bioType
                                    .ordinal() : 0;
                            hashEvidenceObj.Hash = hash;
                            hashEvidenceObj.Format = format;

                            break;
                        }
                    }

                    // Appends after the search finds no entry with this index, which keeps
                    // insertion order.
                    if (!Flag) {

                        HashEvidenceObj oHashEvidenceObj = new HashEvidenceObj();

                        oHashEvidenceObj.index = index;
                        oHashEvidenceObj.BioType = bioType != null ? bioType
                                .ordinal() : 0;
                        oHashEvidenceObj.Hash = hash;
                        oHashEvidenceObj.Format = format;

                        VideoArray.add(oHashEvidenceObj);
                    }

                }
            }
        }
    }
}
