/*
 * Thread whose run only calls sendEmptyMessage(1) on the handler given at construction.
 */
package talnotia.model;

public class HourGlass extends Thread
{
	 private LinsenaHandler thehandler=null;
	 
	 public HourGlass(LinsenaHandler handler)
	 {
		 thehandler=handler;
	 }
	 @Override    
	   public void run()    
	   {       
	    super.run();    
	   
	    thehandler.sendEmptyMessage(1);
	   
	   }
}
