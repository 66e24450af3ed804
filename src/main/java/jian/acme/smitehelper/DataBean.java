package jian.acme.smitehelper;

/**
 * 数据实体类
 *
 */
public class DataBean 
{
	/**
	 * Raw strings captured from a page. None are checked or decoded.
	 */
	public String siteString;         //视频网址
	public String imageString;        //图片网址
	public String timeString;         //时间
	public String titleString;        //视频名称

}
