/*
 * Draws a clock on an AWT canvas from an int settings array: an analog dial with optional scaled
 * image, ring, scale numbers, tick marks, three hands and a pivot, plus an optional digital strip
 * and a formatted extra text line. The constructor sizes and colors the canvas from the settings,
 * run polls the system clock and repaints on each new second, and paint turns the stored seconds
 * into one time value that drives every part. Angles are integers where 86400 is a full turn, and
 * xCoord/yCoord turn a radius and angle into rounded pixel offsets. Colors are packed with red in
 * the low byte, green next and blue above. When dragging is enabled, the mouse handlers move
 * Clock.window by the offset captured on press.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Date;

/**
 * 表示画布的类
 *
 * <p>在画布上对时钟进行绘制。</p>
 */
class ClockCanvas extends Canvas implements Runnable,MouseListener,MouseMotionListener{
	/** 用于表示数字的字节编码表 */
	static final byte[] digits={
	     6,  37,  69, 102,-123, -91,   6, -64,
	   -75,   6, 102, -64,   0,   0,   0,   0,
	    87, 119,  58,  44,  22,   6, -74, -91,
	   -83,   6,  29,   0,  51,  77, 102, 125,
	   -66,-116,  60,  75,  27,  94, -64,   0,
	    23, -73,-100,   2,  60,  86, 102, 119,
	    23,-102,-123, 102,  86,  60,   2,-102,
	   -73,  23, 119, -64,   0,   0,   0,   0,
	     6,  29,-123, 102,  69, -83,   6, -64,
	    44,  97, -91,   6,  37,  69, 102, 125};
	//下方为表针形状
	/** 时针表针的端点数 */
	static final int hourPoints=10;
	/**
	 * 时针表针各端点离中心的距离
	 */
	static final int hourDistances[]={ 2,30,40,55, 64, 64, 55, 40, 30,  2};
	/**
	 * 对应角的度数
	 *
	 * <p>以86400为一整圈。</p>
	 */
	static final int hourAngles[]={21600, 916, 1372, 248,  216,  86184, 86152, 85048, 85484,  64800};
	/**
	 * 时针枢轴半径
	 *
	 * <p>枢轴为时针中部的小圆，以保持美观。</p>
	 */
	static final int hourCircleRadius=6;
	/**
	 * 枢轴离中心的距离
	 *
	 * <p>如枢轴半径，乘上表针大小之后除以64为像素。</p>
	 */
	static final int hourCircleDistance=36;
	/**
	 * 分针表针的端点数
	 */
	static final int minutePoints=10;
	/**
	 * 分针表针各端点离中心的距离，见时针表针
	 */
	static final int minuteDistances[]={ 2, 38,  45,  56,  64, 64,  56, 45, 38,  2};
	/**
	 * 对应角的度数，见时针表针角度
	 */
	static final int minuteAngles[]={21600,  550,   915,  183,  162, 86238, 86217, 85485, 85850, 64800};
	/**
	 * 分针枢轴半径见时针枢轴半径
	 */
	static final int minuteCircleRadius=4;
	/**
	 * 枢轴高度见时针枢轴高度
	 */
	static final int minuteCircleDistance=42;
	/**
	 * 秒针表针端点数
	 */
	static final int secondPoints=8;
	/**
	 * 秒针表针各端点离中心的距离
	 */
	static final int secondDistances[]={25,  8,  8, 64, 64,   8,   8,  25};
	/**
	 * 对应角度数，以86400为一整圈。
	 */
	static final int secondAngles[]={42102, 39831, 41490, 215,86185, 44910, 46569, 44298};
	/**
	 * 没有枢轴。
	 */
	static final int secondCircleRadius=0,secondCircleDistance=0;
	/**
	 * 定义格式化时间中的格式位
	 */
	static final char[] formatChars={'H','h','i','M','c','m','S','e','s'};
	/**
	 * 记录时间的秒数
	 */
	long seconds;
	/**
	 * The constructor keeps this array itself, and paint writes settings[0] back into it when the
	 * image fails to load.
	 */
	int[] settings;
	Image image;
	/**
	 * Offset of the mouse press inside the canvas; -1 in both means no drag is in progress.
	 */
	int x,y;
	/**
	 * clockCentre is the dial's horizontal centre and clockCentreHeight its vertical centre; both
	 * are -1 when no dial is drawn.
	 */
	int clockCentre,clockCentreHeight;
	/**
	 * Height of the digital strip, or -1 when there is none.
	 */
	int digitalHeight;
	/**
	 * Divisor used to scale time into hand angles, digit values and format fields.
	 */
	int factor;
	Font font,fontExtra;
	String extra;
	/**
	 * 创建时钟画布
	 * @param imageFilename 图片路径
	 * @param settings 布局配置参数列表
	 * @param fontFamily 字体名
	 * @param extraFormat 附加文字的格式字符串
	 */
	public ClockCanvas(String imageFilename,int[] settings,String fontFamily,String extraFormat){
		// Bits 0x30 of settings[4] choose the divisor: 36 when both are clear, otherwise 37.
		factor=(settings[4]&0x30)==0?36:37;
		// Bits 6 of settings[4] pick the layout: 4 means no dial, 0 means no digital strip, other
		// values draw both.
		this.clockCentre=(settings[4]&6)==4?-1:settings[1]/2;
		this.digitalHeight=(settings[4]&6)==0?-1:settings[37];
		// With both parts and settings[39]==1 the strip sits above the dial, so the centre moves
		// down; e.g. width 200, strip 40 gives centre (100,140).
		this.clockCentreHeight=clockCentre<0?-1:digitalHeight>=0&&settings[39]==1?clockCentre+digitalHeight:clockCentre;
		if(digitalHeight>=0){
			if(settings[32]==1){
				font=new Font(fontFamily,settings[34]>1?Font.BOLD:Font.PLAIN,settings[33]);
			}
			if(settings[48]==1){
				fontExtra=new Font(fontFamily,settings[50]>1?Font.BOLD:Font.PLAIN,settings[49]);
				extra=extraFormat;
			}
		}
		// Height is the dial alone, the strip alone, or their sum, e.g. 200+40=240 when both are
		// shown.
		setSize(settings[1],digitalHeight<0?settings[1]:clockCentre<0?digitalHeight:settings[1]+digitalHeight);
		// Without a dial the whole canvas uses the strip color settings[36]; otherwise the dial
		// background settings[2]; e.g. 0x00FF00 unpacks to red 0, green 255, blue 0.
		setBackground(clockCentre<0?new Color(settings[36]&0xFF,settings[36]>>8&0xFF,settings[36]>>16):new Color(settings[2]&0xFF,settings[2]>>8&0xFF,settings[2]>>16));
		this.settings=settings;
		seconds=active()?System.currentTimeMillis()/1000:settings[3];
		// A ring fill color at or above 0x1000000 means "same as the dial background", so it is
		// replaced before any painting reads it.
		if(settings[40]>=0x1000000)settings[40]=settings[2];
		if(settings[0]==1&&clockCentre>=0){
			// The image is only loaded when a dial exists, scaled to a square the width of the
			// canvas; prepareImage starts loading with this canvas as observer.
			image=getToolkit().createImage(imageFilename).getScaledInstance(settings[1],settings[1],Image.SCALE_DEFAULT);
			prepareImage(image,this);
		}
		// Bit 1 of settings[4] enables window dragging with the mouse.
		if((settings[4]&1)==1){
			x=-1;y=-1;
			addMouseListener(this);
			addMouseMotionListener(this);
		}
	}
	/**
	 * 线程的执行
	 *
	 * <p>
	 * 根据新的秒数，对画布进行重绘。
	 * 若传递到了中断信号，则返回。
	 * 该方法会以10ms间隔检查新的秒数。
	 * </p>
	 */
	public void run(){
		try{
			// Canvas.createBufferStrategy throws IllegalStateException when the canvas is not
			// displayable, so this thread must start after the canvas is shown.
			createBufferStrategy(2); 
			while(true){
				long newSeconds=System.currentTimeMillis()/1000;
				// Repaints only when the whole second changes; the 10 ms sleep keeps that change
				// from lagging by much more than 10 ms.
				if(seconds!=newSeconds){
					seconds=newSeconds;
					repaint();
				}
				Thread.sleep(10);
			}
		}catch(InterruptedException e){
			// Interrupting the thread is its only way out.
			return;
		}
	}
	/**
	 * 在此画布上绘制时钟
	 *
	 * <p>
	 * 本方法较复杂，需要分块。<br/><br/>
	 * 块1：画出图像，摆放时必须至第一位。<br/>
	 * 块2：画出表盘圆环，位于其次。<br/>
	 * 块3：画出刻度数字与刻度线。<br/>
	 * 块4~6：画出时钟的指针三部，顺序为时、分、秒，最后画出枢轴。<br/>
	 * 其后为数码布局。<br/>
	 * </p>
	 */
	public void paint(Graphics g){
		int time;//时间值
		// Live mode derives time from the current seconds; otherwise the stored value is used
		// directly.
		if(active()){
			if((settings[4]&0x30)==0){
				// Epoch seconds modulo 86400 give the UTC time of day; the Date branch uses local
				// hours, minutes and seconds, e.g. 3:25:10 gives 12310.
				if(settings[45]==1)time=(int)(seconds%86400);
				else{Date date=new Date(seconds*1000L);
				time=date.getHours()*3600+date.getMinutes()*60+date.getSeconds();}
			}else time=(int)(((seconds-947116800)*1000)%88775244)/1000;
		}else time=(int)seconds;
		// Everything up to the digital strip is skipped when there is no dial.
		if(clockCentre>=0){
			//块1
			//图像绘制
			if(settings[0]==1){
				// On a load error, clearing settings[0] makes later paints skip the image and draw
				// the scale numbers of block 3 instead.
				if((checkImage(image,this)&ImageObserver.ERROR)==ImageObserver.ERROR){//图像读入出错时不再绘制图像
					settings[0]=0;
				}else g.drawImage(image,0,digitalHeight>=0&&settings[39]==1?digitalHeight:0,this);//绘制图像
			}
			//块1结束
			//块2
			if(settings[23] > 0){//仅当大于0的时候显示
				//绘制表盘圆环
				g.setColor(new Color(settings[24]&0xFF,settings[24]>>8&0xFF,settings[24]>>16));
				// With an image present only an outline or a band is drawn, since the filled ovals
				// below would cover the image.
				if(settings[0]==1){//有图像时只画圆环
					if(settings[43]==1)//描边框
						g.drawOval(clockCentre-settings[23],clockCentreHeight-settings[23],settings[23]<<1,settings[23]<<1);
					else if(settings[43]>1){
						//画出圆环
						final int[]  xpoints=new int[(settings[1]&~1)+2],ypoints=new int[(settings[1]&~1)+2];
						// Outer-circle points fill indices 0 up to n/2 and inner-circle points
						// fill from the end backwards, closing one annulus polygon; e.g. width 200
						// gives 202 points at steps of 864.
						for(int i=0;i<=settings[1]/2;i++){
							xpoints[i] = clockCentre+xCoord(settings[23]+settings[43],i*86400/(settings[1]/2));
							ypoints[i] = clockCentreHeight+yCoord(settings[23]+settings[43],i*86400/(settings[1]/2));
							xpoints[(settings[1]|1)-i] = clockCentre+xCoord(settings[23],i*86400/(settings[1]/2));
							ypoints[(settings[1]|1)-i] = clockCentreHeight+yCoord(settings[23],i*86400/(settings[1]/2));
						}
						g.fillPolygon(xpoints,ypoints,(settings[1]&~1)+2);
					}
				}else{
					// Fills the outer disc in ring color, then the inner disc at settings[23]-1 in
					// settings[40] color, leaving a band settings[43] wide.
					if(settings[43]>0)//有边框
						g.fillOval(clockCentre-settings[23]-settings[43]+1,clockCentreHeight-settings[23]-settings[43]+1,(settings[23]+settings[43]-1)<<1,(settings[23]+settings[43]-1)<<1);//用于画时钟背景
					g.setColor(new Color(settings[40]&0xFF,settings[40]>>8&0xFF,settings[40]>>16));//绘制圆环的中部颜色
					g.fillOval(clockCentre-settings[23]+1,clockCentreHeight-settings[23]+1,(settings[23]-1)<<1,(settings[23]-1)<<1);//用于画圆环部分的背景
				}
			}
			//块2结束
			//块3
			if(settings[0]==0||settings[42]==1){//无图像或要求显示数字时
				//绘制刻度数字
				g.setColor(new Color(settings[20]&0xFF,settings[20]>>8&0xFF,settings[20]>>16));
				int digitPoints,startTick;
				// Bits 0x28 both set give 10 numbers starting at 1, bit 0x20 alone gives 20,
				// otherwise 24 starting at 0.
				digitPoints=(settings[4]&0x28)==40?10:(settings[4]&0x20)==32?20:24;//刻度数字个数
				startTick=(settings[4]&0x28)==40?1:0;
				// Numbers below 10 take one glyph; for 10 numbers starting at 1 this draws 1 to 9
				// and the next loop draws 10.
				for(int i=startTick;i < 10;i++){
					int start=settings[17],angle=86400*i/digitPoints;
					// Upright numbers are pushed outward by an angle-dependent amount in units of
					// settings[18]/8; e.g. at angle 0 it is 6+(int)(-6.5)=0, at 21600 it is
					// 6+(int)(-4.5)=2.
					if(settings[41]==1){
						start+=(6+(int)((angle>=8086&&angle<=78314
								?angle<=35114
									?-4/Math.sin(angle*Math.PI/43200)
									:angle<51286
										?6/Math.cos(angle*Math.PI/43200)
										:4/Math.sin(angle*Math.PI/43200)
								:-6/Math.cos(angle*Math.PI/43200))-.5))*settings[18]/8;//定位点偏移
					}
					// settings[55] turns the whole scale by half a turn, matching the same flag on
					// the hour hand.
					if(settings[55]==1)angle+=43200;
					drawDigit(g,i,clockCentre+xCoord(start,angle),clockCentreHeight+yCoord(start,angle),settings[41]==1?43200:angle,settings[18],settings[19]);//绘制单个数字
				}
				// Two-digit numbers draw tens and units side by side: upright ones shifted half a
				// glyph left and right, rotated ones shifted along the tangent.
				for(int i=10;i < startTick+digitPoints;i++){
					int start=settings[17],angle=86400*i/digitPoints;
					if(settings[41]==1){
						start+=(6+(int)((angle>13514&&angle<72886
								?angle<29686
									?-9/Math.sin(angle*Math.PI/43200)
									:angle<=56714
										?6/Math.cos(angle*Math.PI/43200)
										:9/Math.sin(angle*Math.PI/43200)
								:-6/Math.cos(angle*Math.PI/43200))-.5))*settings[18]/8;
					}
					if(settings[55]==1)angle+=43200;
					drawDigit(g,i/10,clockCentre+xCoord(start,angle)+(settings[41]==1?-settings[18]:yCoord(settings[18]+1,angle))/2,clockCentreHeight+yCoord(start,angle)-(settings[41]==1?0:xCoord(settings[18]+1,angle)/2),settings[41]==1?43200:angle,settings[18],settings[19]);
					drawDigit(g,i%10,clockCentre+xCoord(start,angle)+(settings[41]==1?settings[18]:-yCoord(settings[18]+1,angle))/2,clockCentreHeight+yCoord(start,angle)+(settings[41]==1?0:xCoord(settings[18]+1,angle)/2),settings[41]==1?43200:angle,settings[18],settings[19]);
				}
			}
			if(settings[25]>0){//时钟刻度线，仅当大于0时
				Color colorMain=new Color(settings[28]&0xFF,settings[28]>>8&0xFF,settings[28]>>16);//低8位红、次8位绿、其上为蓝
				Color colorSub=new Color(settings[31]&0xFF,settings[31]>>8&0xFF,settings[31]>>16);
				// The count of marks and the step between main marks depend on mode bits, e.g. 48
				// marks with every 2nd main, or 60 with every 6th main.
				int marks=(settings[4]&0x20)==32?60:(settings[4]&8)==8?96:48;//标记数
				int markStep=(settings[4]&0x28)==40?6:(settings[4]&0x20)==32?3:(settings[4]&8)==8?4:2;//标记间隔
				for(int i=0;i < marks;i++){
					g.setColor(i%markStep==0?colorMain:colorSub);//主、次刻度颜色
					// Start radius is the outer radius minus the tick length, so each tick ends at
					// settings[25].
					int length=settings[25]-settings[i%markStep==0?26:29];//刻度起点距离
					int width=settings[i%markStep==0?27:30];//刻度粗细
						// Moving the start of minor ticks inward by settings[44] keeps their
						// length but ends them that far inside the outer edge.
						if(i%markStep>0)length-=settings[44];//次刻度离端点距
					// The start point is shifted sideways by half the width so each tick is
					// centred on its radial line.
					drawLine(g,clockCentre+xCoord(length,86400*i/marks)-yCoord(width,86400*i/marks)/2,clockCentreHeight+yCoord(length,86400*i/marks)+xCoord(width,86400*i/marks)/2,86400*i/marks,settings[i%markStep==0?26:29],width);
				}
			}
			//块3结束
			//块4~6
			//绘制时针
			//因为下三个部分在外观上特征一致，故放入一块。
			g.setColor(new Color(settings[8]&0xFF,settings[8]>>8&0xFF,settings[8]>>16));
			// With the default multiplier and factor 36 the angle equals time, one turn per 86400;
			// time 43200 gives 43200, half a turn.
			int hourAngle=((settings[4]&0x28)==40?72:36)*time/factor;
			if(settings[55]==1)hourAngle+=43200;
			// A zero line width selects the shaped polygon hand from the shape tables; otherwise a
			// rectangle hand is drawn.
			if(settings[5]==0)//为0时绘制形状表针，否则为线形表针
				drawHand(g,hourAngle,settings[6],0);
			else{
				// The line hand starts settings[7] behind the centre and runs
				// settings[6]+settings[7] in total, offset by half its width.
				drawLine(g,clockCentre-xCoord(settings[7],hourAngle)-yCoord(settings[5],hourAngle)/2,clockCentreHeight-yCoord(settings[7],hourAngle)+xCoord(settings[5],hourAngle)/2,hourAngle,settings[6]+settings[7],settings[5]);
			}
			//绘制分针
			g.setColor(new Color(settings[12]&0xFF,settings[12]>>8&0xFF,settings[12]>>16));
			// The angle grows in proportion to time divided by factor; xCoord and yCoord accept
			// angles past a full turn.
			int minuteAngle=((settings[4]&0x20)==32?720:900)*time/factor;
			if(settings[56]==1)minuteAngle+=43200;
			if(settings[9]==0)
				drawHand(g,minuteAngle,settings[10],1);
			else{
				drawLine(g,clockCentre-xCoord(settings[11],minuteAngle)-yCoord(settings[9],minuteAngle)/2,clockCentreHeight-yCoord(settings[11],minuteAngle)+xCoord(settings[9],minuteAngle)/2,minuteAngle,settings[10]+settings[11],settings[9]);
			}
			//绘制秒针
			g.setColor(new Color(settings[16]&0xFF,settings[16]>>8&0xFF,settings[16]>>16));
			// Reducing time modulo 96*factor only drops whole turns (e.g. 44100*96=49*86400) and
			// keeps the product within int range.
			int secondAngle=((settings[4]&0x20)==32?43200:(settings[4]&8)==8?87300:44100)*(time%(96*factor))/factor;
			if(settings[57]==1)secondAngle+=43200;
			if(settings[13]==0)
				drawHand(g,secondAngle,settings[14],2);
			else{
				drawLine(g,clockCentre-xCoord(settings[15],secondAngle)-yCoord(settings[13],secondAngle)/2,clockCentreHeight-yCoord(settings[15],secondAngle)+xCoord(settings[13],secondAngle)/2,secondAngle,settings[14]+settings[15],settings[13]);
			}
			//枢轴最后绘制
			if(settings[21] > 0){//绘制枢轴，仅当大于0时
				g.setColor(new Color(settings[22]&0xFF,settings[22]>>8&0xFF,settings[22]>>16));
				g.fillOval(clockCentre-settings[21],clockCentreHeight-settings[21],settings[21]<<1,settings[21]<<1);
			}
			//块4~6结束
		}
		//数码布局
		if(digitalHeight>=0){
			// With a dial the canvas background is the dial color, so the strip area is painted in
			// its own color first.
			if(clockCentre>=0){
				g.setColor(new Color(settings[36]&0xFF,settings[36]>>8&0xFF,settings[36]>>16));
				g.fillRect(0,settings[39]==1?0:settings[1],settings[1],digitalHeight);
			}
			// A zero position means centred; the strip offset is added when it lies below the
			// dial.
			int x=settings[46]==0?settings[1]/2:settings[46];
			int y=settings[47]==0?digitalHeight/2:settings[47];
			if(clockCentre>=0&&settings[39]!=1){y+=settings[1];}
			boolean isMeridiemIgnorable=(settings[4]&6)==6||(settings[4]&12)==12;
			// settings[38]!=1 hides the leading digit while it would be zero; e.g. factor 36, time
			// 43200 gives leading digit 43200/1000/36=1 and hourState 432/36%10=2.
			int meridiemState=settings[38]!=1&&((settings[4]&0x20)==32&&isMeridiemIgnorable?time/factor/120%10!=0:time<((settings[4]&0x20)==32?1200:1000)*factor)?-1:(settings[4]&0x20)==32&&isMeridiemIgnorable?time/factor/120%10==0?1:0:time/((settings[4]&0x20)==32?1200:1000)/factor;
			// Each remaining digit comes from integer division of time, with divisors chosen by
			// the mode bits.
			int hourState=(time/((settings[4]&0x20)==32?120:100))/factor%10;
			int minuteState1=(settings[4]&0x20)==32?time/factor/20%6:(time/factor)%100/(isMeridiemIgnorable?10:20);
			int minuteState2=time/factor/((settings[4]&0x20)==0&&isMeridiemIgnorable?1:2)%10;
			int secondState1=time%(factor*((settings[4]&0x20)==0&&isMeridiemIgnorable?1:2))/10;
			int secondState2=time%(factor*((settings[4]&0x20)==0&&isMeridiemIgnorable?1:2))%10;
			g.setColor(new Color(settings[35]&0xFF,settings[35]>>8&0xFF,settings[35]>>16));
			if(settings[32]==1){//使用字体绘制
				g.setFont(font);
				String text=(meridiemState>=0?Integer.toString(meridiemState):"")+Integer.toString(hourState)+((settings[4]&0x20)==0&&isMeridiemIgnorable?".":":")+Integer.toString(minuteState1)+Integer.toString(minuteState2)+":"+Integer.toString(secondState1)+Integer.toString(secondState2);
				// The text is centred on x using its full width when it has 8 or more characters,
				// otherwise the width of its first six; half the ascent centres it vertically on
				// y.
				g.drawString(text,x-g.getFontMetrics().stringWidth(text.length()>=8?text:text.substring(0,6))/2,y+g.getFontMetrics().getAscent()/2);
			}else{//分段线形数字
				// Segmented glyphs sit at fixed multiples of settings[33]/4 around x, with colon
				// dots between the pairs.
				if(meridiemState>=0)drawDigit(g,meridiemState,x-settings[33]*17/4,y,43200,settings[33],settings[34]);
				drawDigit(g,hourState,x-settings[33]*11/4,y,43200,settings[33],settings[34]);
				// The upper hour dot is left out in the mode where the font text uses "." as
				// separator.
				if((settings[4]&0x20)==32||!isMeridiemIgnorable)g.fillOval(x-settings[33]*15/8-settings[34]/2,y-settings[33]/2-settings[34]/2,(settings[33]-2)/4+settings[34],(settings[33]-2)/4+settings[34]);
				g.fillOval(x-settings[33]*15/8-settings[34]/2,y+settings[33]/4-settings[34]/2,(settings[33]-2)/4+settings[34],(settings[33]-2)/4+settings[34]);
				drawDigit(g,minuteState1,x-settings[33]*3/4,y,43200,settings[33],settings[34]);
				drawDigit(g,minuteState2,x+settings[33]*3/4,y,43200,settings[33],settings[34]);
				g.fillOval(x+settings[33]*13/8-settings[34]/2,y-settings[33]/2-settings[34]/2,(settings[33]-2)/4+settings[34],(settings[33]-2)/4+settings[34]);
				g.fillOval(x+settings[33]*13/8-settings[34]/2,y+settings[33]/4-settings[34]/2,(settings[33]-2)/4+settings[34],(settings[33]-2)/4+settings[34]);
				drawDigit(g,secondState1,x+settings[33]*11/4,y,43200,settings[33],settings[34]);
				drawDigit(g,secondState2,x+settings[33]*17/4,y,43200,settings[33],settings[34]);
			}
			if(settings[48]==1){
				g.setColor(new Color(settings[51]&0xFF,settings[51]>>8&0xFF,settings[51]>>16));
				g.setFont(fontExtra);
				String result="";
				int index,closing,last=0;
				// Quoted text is copied verbatim; only text outside quotes passes through format;
				// e.g. hh"h"mm formats hh and mm but keeps h. An unpaired quote stays in the
				// formatted tail.
				while((index=extra.indexOf('"',last))>=0&&(closing=extra.indexOf('"',index+1))>=0){//引号内的文字原样输出
					result+=format(extra.substring(last,index),time)+extra.substring(index+1,closing);
					last=closing+1;
				}
				result+=format(extra.substring(last),time);
				// settings[54] of 1 subtracts half the width (centred), 2 the full width
				// (right-aligned), anything else draws left-aligned.
				g.drawString(result,settings[52]-(settings[54]!=1&&settings[54]!=2?0:g.getFontMetrics().stringWidth(result)/(3-settings[54])),settings[53]+(clockCentre>=0&&settings[39]!=1?settings[1]:0)+g.getFontMetrics().getAscent()/2);
			}
		}
	}
	/**
	 * 绘制线形表针
	 * @param g 图形上下文
	 * @param x 起点横坐标
	 * @param y 起点纵坐标
	 * @param angle 方向角
	 * @param length 表针长度
	 * @param width 表针宽度
	 */
	static synchronized void drawLine(Graphics g, final int x,final int y,final int angle,final int length,final int width){
		// Width 1 draws a plain line; zero or negative widths draw nothing.
		if(width == 1){
			g.drawLine(x,y,x+xCoord(length,angle),y+yCoord(length,angle));
		}else if(width > 1){
			// Folds the angle into 0..21600 to get the sine and cosine magnitudes; the four sign
			// lines restore the quadrant, matching xCoord's -sin and yCoord's cos.
			final int theta=(angle<0?-angle:angle)%43200;
			final int phi=theta>21600?43200-theta:theta;
			final int lengthSin=(int)(length*Math.sin(phi*Math.PI/43200)+.75);
			final int lengthCos=(int)(length*Math.cos(phi*Math.PI/43200)+.75);
			final int widthCos=(int)(width*Math.cos(phi*Math.PI/43200)+.75);
			final int widthSin=(int)(width*Math.sin(phi*Math.PI/43200)+.75);
			final int lengthSinSign=angle % 86400 > 0 && angle % 86400 < 43200 || angle % 86400 < -43200?-lengthSin:lengthSin;
			final int widthSinSign=angle % 86400 > 0 && angle % 86400 < 43200 || angle % 86400 < -43200?widthSin:-widthSin;
			final int lengthCosSign=angle % 86400 > 21600 && angle % 86400 < 64800 || angle % 86400 < -21600 && angle % 86400 > -64800?-lengthCos:lengthCos;
			final int widthCosSign=angle % 86400 > 21600 && angle % 86400 < 64800 || angle % 86400 < -21600 && angle % 86400 > -64800?-widthCos:widthCos;
			// The quadrilateral spans width across and length along the angle, starting at (x,y).
			g.fillPolygon(new int[]{x,x+widthCosSign,x+widthCosSign+lengthSinSign,x+lengthSinSign},new int[]{y,y+widthSinSign,y+widthSinSign+lengthCosSign,y+lengthCosSign},4);
		}
	}
	/**
	 * 绘制分段线形数字。
	 * 可以表示数字。
	 * @param g 图形上下文
	 * @param digit 数字
	 * @param x 中点横坐标
	 * @param y 中点纵坐标
	 * @param angle 方向角
	 * @param length 数字大小
	 * @param width 宽度
	 */
	synchronized static void drawDigit(Graphics g,final int digit,int x,int y,int angle,final int length,final int width){
		// Each digit owns 8 table bytes: the low 3 bits give a point distance in eighths of
		// length, the bits under mask 0xf8 times 450 give its angle, and a byte with both top bits
		// set ends the stroke early; digit must be 0 to 9.
		int[] xpoints,ypoints;//线段点矩阵
		if(width==1){
			xpoints=new int[8];
			ypoints=new int[8];
			int i;
			// Thin digits collect up to 8 points and draw them as one polyline.
			for(i=0;i<8&&(digits[digit<<3|i]&0xc0)!=0xc0;){
				int segmentLength=digits[digit<<3|i]&7;
				if(segmentLength>0){
					final int segmentAngle=450*(digits[digit<<3|i]&0xf8)+angle;
					xpoints[i]=x+xCoord(length*segmentLength,segmentAngle)/8;
					ypoints[i]=y+yCoord(length*segmentLength,segmentAngle)/8;
				}else{
					xpoints[i]=x;
					ypoints[i]=y;
				}
				i++;
			}
			g.drawPolyline(xpoints,ypoints,i);
		}else if(width>1){
			int beforeX=0,beforeY=0;
			// Thick digits join each consecutive pair of points with a filled quadrilateral width
			// wide, aligned by direction(); the first point only sets the start.
			for(int i=0;i<8&&(digits[digit<<3|i]&0xc0)!=0xc0;){
				int nowX,nowY;
				int segmentLength=digits[digit<<3|i]&7;
				if(segmentLength>0){
					final int segmentAngle=450*(digits[digit<<3|i]&0xf8)+angle;
					nowX=x+xCoord(length*segmentLength,segmentAngle)/8;
					nowY=y+yCoord(length*segmentLength,segmentAngle)/8;
				}else{
					nowX=x;
					nowY=y;
				}
				if(i>0){
					int segmentDirection=direction(nowX-beforeX,nowY-beforeY);
					g.fillPolygon(
						new int[]{beforeX-(xCoord(width,segmentDirection)+yCoord(width,segmentDirection))/2,beforeX-(xCoord(width,segmentDirection)-yCoord(width,segmentDirection))/2,nowX+(xCoord(width,segmentDirection)+yCoord(width,segmentDirection))/2,nowX+(xCoord(width,segmentDirection)-yCoord(width,segmentDirection))/2},
						new int[]{beforeY-(yCoord(width,segmentDirection)-xCoord(width,segmentDirection))/2,beforeY-(yCoord(width,segmentDirection)+xCoord(width,segmentDirection))/2,nowY+(yCoord(width,segmentDirection)-xCoord(width,segmentDirection))/2,nowY+(yCoord(width,segmentDirection)+xCoord(width,segmentDirection))/2},
						4
					);
				}
				beforeX=nowX;beforeY=nowY;
				i++;
			}
		}
	}
	/**
	 * Shape tables give distances in 64ths of size and angles relative to the hand; e.g. size 64
	 * puts the hour tip 64 pixels out, and the two distance-2 points at quarter turns form its
	 * base.
	 */
	synchronized void drawHand(Graphics g,int angle,int size,int type){
		int[] xpoints=null,ypoints=null;
		int points,circleRadius,circleDistance;
		final int[] distances,angles;
		switch(type){
			case 0:
				points=hourPoints;
				distances=hourDistances;
				angles=hourAngles;
				circleRadius=hourCircleRadius;
				circleDistance=hourCircleDistance;
				break;
			case 1:
				points=minutePoints;
				distances=minuteDistances;
				angles=minuteAngles;
				circleRadius=minuteCircleRadius;
				circleDistance=minuteCircleDistance;
				break;
			case 2:
				points=secondPoints;
				distances=secondDistances;
				angles=secondAngles;
				circleRadius=secondCircleRadius;
				circleDistance=secondCircleDistance;
				break;
			//未知的表针类型
			default:return;
		}
		xpoints=new int[points];ypoints=new int[points];
		for(int i=0;i<points;i++){
			// Adding the hand angle to each table angle rotates the whole shape; dividing by 64
			// scales it.
			xpoints[i]=clockCentre+xCoord(distances[i]*size,angle+angles[i])/64;
			ypoints[i]=clockCentreHeight+yCoord(distances[i]*size,angle+angles[i])/64;
		}
		g.fillPolygon(xpoints,ypoints,points);
		// The pivot circle sits circleDistance along the hand with diameter circleRadius*size/32;
		// the second hand has none.
		if(circleRadius>0)//枢轴之半径
			g.fillOval(clockCentre+(xCoord(circleDistance,angle)-circleRadius)*size/64,clockCentreHeight+(yCoord(circleDistance,angle)-circleRadius)*size/64,circleRadius*size/32,circleRadius*size/32);
	}
	/**
	 * 格式化时间
	 * @param format 格式字符串
	 * @param time 时间值
	 * @return 格式化后的时间
	 */
	synchronized String format(String format,int time){
		// One value per format letter, in the same order as formatChars.
		int[] values=new int[formatChars.length];
		values[0]=time/factor/100;//时
		values[1]=(settings[4]&0x30)==0?((values[0]%12)==0?12:(values[0]%12)):(time/factor/120%10==0?10:time/factor/120%10);
		values[2]=(settings[4]&0x30)==0?values[0]:(time/120/factor);
		values[3]=time/factor/2%50;
		values[4]=time/factor%100;
		values[5]=(settings[4]&0x30)==0?time/60%60:time/factor/2%60;
		values[6]=time%(2*factor);//秒
		values[7]=time%factor;
		values[8]=(settings[4]&0x30)==0?(time%60):values[6];
		// Doubled letters are replaced first with two digits, then single letters; e.g. factor 36,
		// time 46800 and "hh:mm t" gives "01:00 p".
		for(int i=0;i<formatChars.length;i++)//逐个替换格式位
			//双写的格式位补足两位，单写的格式位不补零
			format=format.replace(""+formatChars[i]+formatChars[i],Integer.toString(values[i]/10)+Integer.toString(values[i]%10))
			.replace(""+formatChars[i],Integer.toString(values[i]));
		//t、tt表示上下午的小写，T、TT表示大写
		return format.replace("tt",time>=1200*factor?"pm":"am").replace("t",time>=1200*factor?"p":"a").replace("TT",time>=1200*factor?"PM":"AM").replace("T",time>=1200*factor?"P":"A");
	}
	/**
	 * 由极坐标求横坐标，并四舍五入
	 * @param radius 半径
	 * @param angle 角度
	 * @return 相对径向横坐标
	 */
	public static synchronized int xCoord(int radius,int angle){
		// Returns -radius*sin, adding ±0.5 by the sign of the result so the int cast rounds to
		// nearest; angle 0 points down and 21600 points left, e.g. xCoord(10,21600)=-10.
		return (int)(-radius*Math.sin(angle*Math.PI/43200)+(((angle%86400<=43200&&(angle%86400>=0||angle%86400<=-43200))?0:1)!=(radius<0?1:0)?.5:-.5));
	}
	/**
	 * 由极坐标求纵坐标，并四舍五入
	 * @param radius 半径
	 * @param angle 角度
	 * @return 相对径向纵坐标
	 */
	public static synchronized int yCoord(int radius,int angle){
		// Returns radius*cos with the same rounding; yCoord(r,0)=r points down on screen and angle
		// 43200 points up.
		return (int)(radius*Math.cos(angle*Math.PI/43200)+(((angle%86400<21600&&angle%86400>-21600||angle%86400>64800||angle%86400<-64800)?1:0)!=(radius<0?1:0)?.5:-.5));
	}
	/**
	 * 由坐标偏移求方向角
	 * @param x x轴变量
	 * @param y y轴变量
	 * @return 方向角
	 */
	public static synchronized int direction(int x,int y){
		// Inverse of xCoord/yCoord, returning -43200..43200; e.g. direction(0,5)=0 and
		// direction(-5,0)=21600.
		return (int)(Math.atan2(-x, y)/Math.PI*43200);
	}
	/**
	 * 判断时钟计时是否为实际时间。
	 *
	 * <p>即设定时间是否不小于2400小时。</p>
	 */
	public boolean active(){
		// With factor 36 the threshold is 86400; with 37 it is 88800.
		return settings[3]>=2400*factor;
	}
	public void mouseDragged(MouseEvent event){
		// Moves the window so the pressed point stays under the cursor.
		if(x>=0&&y>=0)
			Clock.window.setLocation(event.getXOnScreen()-x,event.getYOnScreen()-y);
	}
	public void mouseMoved(MouseEvent event){}
	public void mouseClicked(MouseEvent event){}
	public void mouseEntered(MouseEvent event){}
	public void mouseExited(MouseEvent event){}
	public void mousePressed(MouseEvent event){
		// Only the first press is recorded until release resets the offset.
		if(x==-1&&y==-1){x=event.getX();y=event.getY();}
	}
	/**
	 * Resets to the no-drag marker so the next press records a new offset.
	 */
	public void mouseReleased(MouseEvent event){x=-1;y=-1;}
}
