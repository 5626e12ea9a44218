/*
 * Collects the fields of a seal certificate descriptor and a BioHash list that addEvidence fills.
 * addEvidence creates the list on first use and turns the DataType into a format string. It then
 * inserts or replaces an entry keyed by index while holding a lock on the object. The other fields
 * are public and start either with defaults or as null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Iterator;

public class SealCertOID {

    @Expose
    public String PROModel = "MSDS";
    @Expose
    public String Version = Constants.SealSign_Point_version;
    @Expose
    public String Hashalg = Constants.SealSign_Default_Point_HashAlg_SHA1;

    @Expose
    public String RawHash;

    @Expose
    public SealClientOS ClientOS = new SealClientOS();

    @Expose
    public String IDType;

    @Expose
    public String IDNumber;

    /**
     * Flag values read by addEvidence; they change how the index is chosen only when the list is
     * still empty.
     */
    public static int IMAGEHASH = 0;
    public static int SCRIPTHASH = 1;
    public static int EVIDENCEHASH = 2;

    @Expose
    public ArrayList<SealBioHash> BioHash;

    /**
     * Stores Hash under the key index, overwriting the first entry with the same index or
     * appending otherwise; a null Hash only makes sure the list exists.
     */
    public void addEvidence(int index, String Hash,
                            DataType type, String hashType, int flag) {
        // The lock keeps the lazy list creation and the search-then-add step from interleaving
        // when two threads call this on one object.
        synchronized (this) {
            if (BioHash == null) {
                BioHash = new ArrayList<SealBioHash>();
            }

            if (Hash != null) {

                String format = null;
                // Types not listed, IMAGE_PNG included, get image/png; a null type throws
                // NullPointerException at this switch, since Java switches on an enum by its
                // ordinal.
                switch (type) {
                    case IMAGE_JPEG: // image/jpeg
                        format = "image/jpeg";
                        break;
                    case IMAGE_GIF: // image/gif
                        format = "image/gif";
                        break;

                    case MEDIA_AU: // media/au
                        format = "media/au";
                        break;
                    case MEDIA_AIFF: // media/aiff
                        format = "media/aiff";
                        break;
                    case MEDIA_WAVE: // media/wave
                        format = "media/wave";
                        break;
                    case MEDIA_MIDI: // media/midi
                        format = "media/midi";
                        break;
                    case MEDIA_MP4: // media/mp4
                        format = "media/mp4";
                        break;
                    case MEDIA_M4V: // media/m4v
                        format = "media/m4v";
                        break;
                    case MEDIA_3G2: // media/3g2
                        format = "media/3g2";
                        break;
                    case MEDIA_3GP2: // media/3gp2
                        format = "media/3gp2";
                        break;
                    case MEDIA_3GP: // media/3gp
                        format = "media/3gp";
                        break;
                    case MEDIA_3GPP: // media/3gpp
                        format = "media/3gpp";
                        break;

                    case IMAGE_PNG:
                    default:
                        format = "image/png";
                        break;
                }

                // For the first entry only, flag overrides index: IMAGEHASH stores 0 and
                // SCRIPTHASH stores 1 whatever index was passed. For example, addEvidence(5, h,
                // IMAGE_PNG, t, IMAGEHASH) on an empty list stores index 0, so a later call with
                // index 5 appends a second entry instead of replacing the first.
                if (BioHash.size() == 0) {
                    SealBioHash oBioHash = new SealBioHash();
                    if (flag == IMAGEHASH) {
                        oBioHash.index = 0;
                    } else if (flag == SCRIPTHASH) {
                        oBioHash.index = 1;
                    } else {
                        oBioHash.index = index;
                    }

                    oBioHash.Format = format;
                    oBioHash.Content = Hash;
                    oBioHash.HashType = hashType;
                    BioHash.add(oBioHash);
                } else {
                    // Once the list has entries, flag is ignored and index is used as given.
                    Boolean Flag = false;
                    Iterator<SealBioHash> hashiter = BioHash.iterator();
                    while (hashiter.hasNext()) {
                        SealBioHash oBioHash = hashiter.next();
                        if (oBioHash.index == index) {
                            Flag = true;
                            oBioHash.index = index;
                            oBioHash.Format = format;
                            oBioHash.Content = Hash;
                            oBioHash.HashType = hashType;
                            break;
                        }
                    }

                    // No entry matched, so a new one is appended and the list keeps
                    // first-insertion order.
                    if (!Flag) {
                        SealBioHash oBioHash = new SealBioHash();
                        oBioHash.index = index;
                        oBioHash.Format = format;
                        oBioHash.Content = Hash;
                        oBioHash.HashType = hashType;

                        BioHash.add(oBioHash);
                    }
                }

            }
        }

    }
}
