package talnotia.model;

/**
 * 具体的词汇
 */
public class ReciteInfoWord extends Word {

	/**
	 * Adds the dictionary table position and a check string to Word. Both are stored as given,
	 * with no range or null checks.
	 */
	private int KeyIndex;// KeyIndex:从词典表中序号
	private String HashCode;// HashCode:数据校验
	
	/**
	 * @return the keyIndex
	 */
	public int getKeyIndex() {
		return KeyIndex;
	}

	/**
	 * @param keyIndex the keyIndex to set
	 */
	public void setKeyIndex(int keyIndex) {
		KeyIndex = keyIndex;
	}

	/**
	 * @return the hashCode
	 */
	public String getHashCode() {
		return HashCode;
	}

	/**
	 * @param hashCode the hashCode to set
	 */
	public void setHashCode(String hashCode) {
		HashCode = hashCode;
	}
	
}
