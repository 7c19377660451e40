/*
 * Holds one example sentence with its translation, index, sequence and show-translation flag; only
 * the sentence text is partly encrypted.
 */
package talnotia.model;

public class LinsenaSentence 
{
	private int Index;
	private String Sentence;  // 记忆单词例句
	private String Translation;  // 例句翻译
	private int Sequence; 
	private boolean ShowTrans;
	
	public boolean isShowTrans() {
		return ShowTrans;
	}
	public void setShowTrans(boolean showTrans) {
		ShowTrans = showTrans;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	
	/**
	 * Strings under 16 chars are returned as is. Otherwise the first 16 hex chars (8 bytes) are
	 * decrypted and the rest is appended plain; for example, 20 chars means chars 0-15 are
	 * decrypted and chars 16-19 are appended.
	 */
	public String getSentence() 
	{
    
		return (Sentence.length()<16?Sentence:FullWord.DecryptString(Sentence.substring(0,16),"TwoHorse")
				+Sentence.substring(16));
	}
	public void setSentence(String sentence) {
		Sentence = sentence;
	}
	public String getTranslation() {
		return Translation;
	}
	public void setTranslation(String translation) {
		Translation = translation;
	}
	public int getSequence() {
		return Sequence;
	}
	public void setSequence(int sequence) {
		Sequence = sequence;
	}
}
