/*
 * Holds the settings for one comment (remark) input. It extends Signature with options for the
 * comment dialog: input mode, background text, edit-bar text size and colour, and characters per
 * line. The constructor sets the id, rule and signer, and turns original mode off.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public class CommentObj extends Signature {
	protected static final int DEFAULT_MASS_WORD_WIDTH = 50;
	protected static final int DEFAULT_MASS_WORD_HEIGHT = 75;
	public String commitment;
	@Deprecated
	public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
	@Deprecated
	public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;
	public CommentInputType mass_dlg_type = CommentInputType.Scrollable;
	public boolean isShowBgText = true;
	public int editBarTextSize=-1;
	public int editBarTextColor=-1;
	
	public float currentEditBarTextSize=-1;
	public int currentEditBarTextColor=-1;
	
	//说几句对话框验证图片时，提示信息
	public String distinguishErrorText ="";
	public int mass_words_in_single_line=10;
	@Deprecated
	public boolean nessesary;

	public CommentObj(int Cid, SignRule SignRule, Signer Signer)
	{
		super();
		this.distinguishErrorText ="";
		this.Cid = Cid;
		this.SignRule = SignRule;
		this.Signer = Signer;
		this.nessesary = true;
		this.isOriginalMode = false;
	}	
	
	public boolean isOriginalMode;	
}
