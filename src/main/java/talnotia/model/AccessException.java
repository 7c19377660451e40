/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package talnotia.model;

public class AccessException extends Exception 
{ 
	private static final long serialVersionUID = 4712242407202301724L;
		//说明：这是一个自定义的类，继承Exception，通过它来实现自己的异常  
		//父类自定义异常的名字，如果在catch中截获到这个异常名字，则抛出异
		public AccessException(String message) 
		{  
		   super(message);  
		}  
};
