/*
 * Holds one audio or video recording as BASE64 text in the inherited Data field, with its media
 * type and container format kept as strings that the setters limit to the constants below. Invalid
 * input never changes state: the type and format setters return false, and setMaxDuration quietly
 * ignores out-of-range values. Once Data is filled from a cached file, autoAsignDataFormat and
 * autoAsignEvidenceType derive the serialized Format string and the inherited evidence type from
 * the two stored strings.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.exceptions.FileManager;

/**
 * <p>
 *  This class represents an audio or video media object, see below IDL for detail:
 * </p>
 *
 *  <p>
 *  <pre>
 {
	"Cid":@cid,
	"Data": @data,
	"Format":@format,
	"Name":@displayName,
	"geoEnabled":@geoEnabled
 }
 *  </pre>
 *
 *  <p>
 *  Where:
 *  <dl>
 *  <dt>@cid</dt>
 *  <dd>should be of type: integer</dd>
 *  <dt>@data</dt>
 *  <dd>should be able to be converted to a BASE64 character sequence</dd>
 *  </dl>
 *  </p>
 */
public class MediaObj extends DataObj {
    public static final String MEDIA_TYPE_AUDIO = "audio";
    public static final String MEDIA_TYPE_VIDEO = "video";

    public static final String MEDIA_FORMAT_MPEG4 = "mpeg4";
    public static final String MEDIA_FORMAT_3GP = "3gp";
    public static final String MEDIA_FORMAT_WAV = "wav";

    //录音的持续时间的阈值, 既最长录音多少s
    public static final int RECORD_DURATION_LIMIT = 50;

    /**
     * The defaults mean an object never configured reports audio, gets Format "media/mp4", and is
     * given evidence type TYPE_AUDIO.
     */
    protected String mediaType = MEDIA_TYPE_AUDIO;
    protected String mediaFormat = MEDIA_FORMAT_MPEG4;

    /**
     * Recording length in seconds, starting at 10 and changed only through setMaxDuration.
     */
    protected int max_duration = 10;

    protected MediaObj(int cid, String Data, String Name,
                       boolean nessesary, boolean encodeToDataGram) {
        super(cid, Data, Name, nessesary, encodeToDataGram);
    }

    public MediaObj(int cid, boolean encodeToDataGram) {
        super(cid, encodeToDataGram);
    }

    public int getMaxDuration() {
        return this.max_duration;
    }

    public void setMaxDuration(int max_duration) {
        // Accepted range is 1 to RECORD_DURATION_LIMIT inclusive: 0 or 51 leaves the old value in
        // place, while 50 is stored.
        if(max_duration <= 0 || max_duration > RECORD_DURATION_LIMIT) {
            return;
        }
        this.max_duration = max_duration;
    }

    public boolean setMediaType(String type) {
        // Matching is exact and case-sensitive, so "Video" or null returns false and the previous
        // type stays.
        if(type == null || !(type.equals(MEDIA_TYPE_AUDIO) || type.equals(MEDIA_TYPE_VIDEO))) return false;
        this.mediaType = type;
        return true;
    }

    public boolean setMediaFormat(String format) {
        if(format == null || !(format.equals(MEDIA_FORMAT_MPEG4) || format.equals(MEDIA_FORMAT_3GP) || format.equals(MEDIA_FORMAT_WAV))) return false;
        this.mediaFormat = format;
        return true;
    }

    public boolean isVideoObj() {
        return MEDIA_TYPE_VIDEO.equals(this.mediaType);
    }

    public boolean isAudioObj() {
        return MEDIA_TYPE_AUDIO.equals(this.mediaType);
    }

    // read the recorded file from the app cache into Data as BASE64 text
    protected void setMediaData(Context context, String filename) {
        byte[] record = FileManager.readBytesFromAppCache(context, filename, true);
        // On a failed read Data keeps whatever it held before; NO_WRAP gives a single-line BASE64
        // string with no line breaks.
        if (record != null) {
            this.Data = new String(Base64.encode(record, Base64.NO_WRAP));
        }
    }

    protected void autoAsignDataFormat() {
        // Each format constant maps to one MIME-like string; a value matching none of them leaves
        // Format unchanged.
        if(MEDIA_FORMAT_MPEG4.equals(this.mediaFormat)) {
            this.Format = "media/mp4";
        } else if(MEDIA_FORMAT_3GP.equals(this.mediaFormat)) {
            this.Format = "media/3gp";
        } else if(MEDIA_FORMAT_WAV.equals(this.mediaFormat)) {
            this.Format = "media/wave";
        }
    }

    protected void autoAsignEvidenceType() {
        if(MEDIA_TYPE_VIDEO.equals(this.mediaType)) {
            this.evidenceType = TYPE_VIDEO;
        } else {
            this.evidenceType = TYPE_AUDIO;
        }
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public String getMediaFormat() {
        return this.mediaFormat;
    }
}
