/*
 * Loads an animation design from the applet's code base and plays it scene by scene on its own
 * thread. init makes the offscreen buffer and reads the file name, and start launches run. run
 * loads the design, then on each tick advances the current scene, requests a repaint and waits
 * until paintScene has drawn it. Mouse events from the host are recorded by handleEvent and
 * resolved into hover changes by updateHover on the animation thread. stop, start and destroy
 * pause, resume and end the loop through paused, stopRequested, wait/notify and animationThread,
 * and loadState decides whether paint shows the scene or a progress or error screen.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class AnimationPlayer implements Runnable, AppletService
	{
	/**
	 * stop sets stopRequested, and run answers by setting paused and waiting; start and destroy
	 * clear paused and call notify to wake it.
	 */
	protected boolean paused=false,stopRequested=false;
	protected BaseElement hoveredElement;
	/**
	 * run keeps looping only while this still refers to its own thread, so setting it to null ends
	 * the loop.
	 */
	protected Thread animationThread;
	
	protected Font labelFont=new Font("Helvetica",Font.PLAIN,14);

	private Image offscreenImage;

	protected BaseElement elements[];


	private Graphics offscreenGraphics;

	/**
	 * Scene time in ms; run adds frameInterval each tick and passes it to currentScene.advance.
	 */
	public int currentTime;
	/**
	 * Milliseconds per tick; showScene replaces it with the scene's own interval.
	 */
	int frameInterval=125;
	

	public int totalSize;

	/**
	 * run sets this to 1 before requesting a repaint, paintScene clears it after drawing, and run
	 * polls it to wait for that paint.
	 */
	protected int repaintPending;

	protected String fileName;
	

	protected short loadState=1; // 1=start, 2=loading, 3=done, 0=running, <0=error
	
	/**
	 * Milliseconds left in the current scene; once it reaches 0 or below, run picks the next
	 * scene.
	 */
	protected int remainingTime;
	protected int maxWait=30000;

	private boolean loadFailed=false;

	/**
	 * frameCount counts the plays of the current scene against its repeats; currentIndex is the
	 * index of the scene on show.
	 */
	public int frameCount,currentIndex;

	/**
	 * Pointer changes not yet handled by updateHover; each handled pass takes one off.
	 */
	protected int pendingEvents;


	protected String[] messages;
	

	public int spareCount;


	
	public int mouseX,mouseY;

	public boolean isLoadFailed()
	{
		return loadFailed;
	}

	/**
	 * Tracks the images registered through trackImage, keyed by their consecutive ids.
	 */
	protected MediaTracker mediaTracker;
	protected short imageCount;
	public static String titleSuffix;

	/**
	 * loadState -10 makes paint show the error screen and list every message collected here.
	 */
	public void addError(String err)
	{	
		loadState=-10;
		errorMessages.addElement("Error "+err);
		hostApplet.repaint();
	}


	protected long startTime,lastTick,now;
	public int frameDelta;

	/**
	 * Raised and lowered through the synchronized acquireMedia and releaseMedia; paint fills the
	 * media bar in proportion to imageCount minus this.
	 */
	protected  short pendingMedia;
	public boolean skipBackground=false;

	
	public int loadedProgress;
	public boolean redrawNeeded=false;

	protected int offsetX,offsetY;

	protected Vector errorMessages=new Vector();

	/**
	 * fn is resolved against u, so a relative name is looked up beside the code base.
	 */
	public InputStream openStream(URL u,String fn) throws IOException
	{
		URL s=new java.net.URL(u,fn);
		
		URLConnection conn=s.openConnection();
		conn.setUseCaches(true);
		return new BufferedInputStream(conn.getInputStream());

	}

	/**
	 * Records the shift in offsetX/offsetY and in the offscreen graphics so both stay in step; it
	 * needs offscreenGraphics from init.
	 */
	public void translate(int dx,int dy)
	{
		offsetX+=dx;
		offsetY+=dy;
		offscreenGraphics.translate(dx,dy);
	}

	public TransitionScene currentScene;

	public SceneLoader project;

	public BaseElement hoverTarget;

	public anFXApplet hostApplet;

	public void setApplet(anFXApplet applet)
	{
		hostApplet=applet;
	}

	public synchronized void releaseMedia() {pendingMedia--;}

	public synchronized void acquireMedia() {pendingMedia++;}

	public void playClip(AudioClip audioClip)
		{
		}

	/**
	 * checkID with load=true starts loading at once; the returned id counts up from 0, and
	 * imageCount also serves as the media bar's total.
	 */
	public int trackImage(Image image)
	{
		mediaTracker.addImage(image,imageCount);
		mediaTracker.checkID(imageCount,true);
		return imageCount++;
	}

	public int stringWidth(String text,Font font)
	{
		FontMetrics metrics=hostApplet.getFontMetrics(font);
		return metrics.stringWidth(text);
	}

	/**
	 * Builds the ticker from a red line, a black band and the title text, which is messages[0]
	 * followed by titleSuffix as set in init. It needs project.ticker with at least three child
	 * slots.
	 */
	public void buildEvalScene()
	{
		messages=new String[10];
		messages[0]="animation";
		messages[1]="rich media";
		messages[2]="smooth motion";
		messages[3]="say goodbye to plugins!";
		messages[4]="interactive";
		messages[5]="point and click design studio";
		messages[6]="try it today!";
		messages[7]="this is an evaluation copy";
		messages[8]="affordable";
		messages[9]="unlimited frames";
				
		// Band top lies in 0..appletHeight-21, e.g. height 200 gives 0..179, so the 20 px band and
		// its red line at bandTop+19 stay visible.
		short bandTop=(short)((Math.random())*((hostApplet.appletHeight-20)));
		// A 2 px line at bandTop+19 forms the lower edge of the band.
		RoundRectShape redLine=new RoundRectShape(Color.red,new Rectangle(0,(short)(bandTop+19),hostApplet.appletWidth,2));

		RoundRectShape band=new RoundRectShape(Color.black,new Rectangle(0,bandTop,hostApplet.appletWidth,20));

		Font font=new Font("Helvetica",Font.BOLD,18);

		String title=messages[0];
		title+=titleSuffix;
		int titleWidth=stringWidth(title,font);
		TextDrawable titleText=new TextDrawable(title,font,Color.white,(short)5,(short)(bandTop+1),(short)titleWidth,(short)18);

		// A press on the ticker runs an ActionCommand bound to it; depth 0 and the band's size
		// make the whole band its target.
		project.ticker.addEffect(EventHost.EVENT_PRESS,new ActionCommand(project.ticker,"http://www.vendor.example"));
		project.ticker.depth=0;
		project.ticker.y=bandTop;
		project.ticker.width=hostApplet.appletWidth;
		project.ticker.height=21;
		project.ticker.children[0]=redLine;
		project.ticker.children[1]=band;
		project.ticker.children[2]=titleText;
		project.ticker.initialize();
	}

	/**
	 * Returns true for the handled mouse ids and false for any other id, or when no scene is
	 * shown.
	 */
	public boolean handleEvent(Event evt)
	{

		if (currentScene==null) return false;
			
			
		switch (evt.id)
		{
			case Event.MOUSE_MOVE:case Event.MOUSE_DRAG:
			
				// Only the first move since the last updateHover is stored; later moves are
				// dropped until that pass has run.
				if (pendingEvents<1)
				{
				mouseX=evt.x;mouseY=evt.y;
				pendingEvents++;
				}
			break;

			case Event.MOUSE_DOWN:
				{
				mouseX=evt.x;mouseY=evt.y;
				// The pressed element is kept so that MOUSE_UP is sent to the same element even if
				// the pointer has moved.
				pressedElement=(BaseElement)currentScene.select(mouseX,mouseY,(byte)4);
				if (pressedElement!=null) pressedElement.dispatch(true,EventHost.EVENT_PRESS);
				} break;
			
				case Event.MOUSE_UP:
				{
				mouseX=evt.x;mouseY=evt.y;
				if (pressedElement!=null) 
				{
					pressedElement.dispatch(true,EventHost.EVENT_RELEASE);
					// A click is sent only when the release lands on the element that got the
					// press.
					if (pressedElement.equals(currentScene.select(mouseX,mouseY,(byte)4))) pressedElement.dispatch(true,EventHost.EVENT_CLICK);
				}
				} break;


			case Event.MOUSE_EXIT:
				// Moves the recorded pointer far outside the applet and queues a hover pass; this
				// is not limited by the single-move rule above.
				mouseX=Integer.MAX_VALUE;mouseY=Integer.MAX_VALUE;
				pendingEvents++;
				
				break;

			default: return false;

		}
		return true;
	}

	protected BaseElement pressedElement;
	/**
	 * Called once per tick by run. When the element under the pointer changes, the old one gets
	 * EXIT and the new one gets ENTER, and the cursor becomes a hand over an element.
	 * pendingEvents goes down by one even when no scene is shown.
	 */
	public void updateHover()
	{
		if (pendingEvents<1) return;
		
		if (currentScene!=null)
		{
		BaseElement t=(BaseElement)currentScene.select(mouseX,mouseY,(byte)4);
		
		if (t!=hoverTarget)
		{
			if (hoverTarget!=null)
			{
				hoverTarget.dispatch(true,EventHost.EVENT_EXIT);
			}
			
			if (t!=null)
			{
				hoverTarget=t;
				hoverTarget.dispatch(true,EventHost.EVENT_ENTER);
			}
			else hoverTarget=null;
		}

		if (t!=hoveredElement)
		{
			hoveredElement=t;

			if (currentScene.select(mouseX,mouseY,(byte)4)!=null)
				hostApplet.frame.setCursor(Frame.HAND_CURSOR);
			else hostApplet.frame.setCursor(Frame.DEFAULT_CURSOR);
		}
		}
			pendingEvents--;
	}


	/**
	 * Switches to scene index. It resets the old scene, sets up the new one so that it starts at
	 * soffset, sends it START and marks it for drawing. isReplay keeps the play count.
	 */
	public void showScene(int index,int soffset,boolean isReplay)
	{
		hoverTarget=null;
		pressedElement=null;

		int oldIndex=currentIndex;
		if (currentScene!=null)
		{
			
			currentScene.paused=false;
			currentScene.reload(false);
		}
		TransitionScene scene=project.getScene(index);
		
		// Only forward moves pass the previous index on and restart the count of plays; replays
		// keep the scene's count.
		if (!isReplay) {scene.previousIndex=oldIndex;frameCount=0;}

		// Reset before the transitions are built, so that a slide keeps the edge it starts from.
		scene.initialize();

		remainingTime=scene.getEndTime();
		// A scene with no end (Integer.MAX_VALUE) is capped 65535 below the maximum and then
		// counts down as a very long scene.
		if (remainingTime==Integer.MAX_VALUE) remainingTime-=0xFFFF;

		
		// The scene may start partway in: with end 5000 and offset 1000, remainingTime becomes
		// 4000 and currentTime 1000.
		int startOffset=scene.computeEndOffset(soffset);

		remainingTime-=startOffset;
		
		currentTime=startOffset;
					frameDelta=currentTime-frameInterval;
		startTime=System.currentTimeMillis();

		skipBackground=false;
		currentScene=scene;
		currentIndex=index;

		hostApplet.backgroundColor=scene.getBackColor();

		scene.dispatch(true,EventHost.EVENT_START); 

		frameInterval=scene.getFrameInterval();

		// paintScene draws only a scene whose paused flag is true, so the flag is set only after
		// the scene is fully set up.
		currentScene.paused=true;
		lastTick=System.currentTimeMillis();
		hostApplet.repaint();
		redrawNeeded=true;
	}

	public boolean verifyHost(int seed,int expected,int wfl,int seedH)
	{
		String curdoc=((Applet)hostApplet).getDocumentBase().toString();
		if (!curdoc.startsWith("http://")) return true;

		String cmp="http://";

		int nline=0,nx=seed,bantIdx=0,bantLen=7;
		// license hash key
		short bantTable[]={0,0,0,0,0,0,0};
		int ndoubleslash=0;

		char bt;
		for (bantIdx=0;bantIdx<cmp.length() && bantIdx<wfl;bantIdx++,bantIdx++)
		{
			bt=cmp.charAt(bantIdx);
			if (bt=='/') ndoubleslash++; 
			int step=nx+bantTable[bantLen-(nline%bantLen)-1]*bt;
			nline+=step;
			if (nline<0) nline*=-1;
			nx=step*step;
		}
		if (nx<0) nx*=-1;

		if (bantIdx<cmp.length() && cmp.charAt(bantIdx)=='/') { ndoubleslash++;}

		if (expected==(nx*seedH)) return true; else return false;
		}

	/**
	 * Reads the header, checks the version and reads the project object. The outcome is left in
	 * loadState: 3 loaded, -2 not this format, -3 or -4 version out of range, -1 I/O or other
	 * failure.
	 */
	public void loadAnimation(String fn)
	{
		InputStream is=null;
		TrackingDataReader dis=null;

		try
		{
		is=openStream(hostApplet.getCodeBase(),fn);
		dis=new TrackingDataReader(this,is,-889274641);

		if (dis.isLegacy())
		{
			hostApplet.productCode=dis.readIntTracked();

			totalSize=dis.readIntTracked();

			short dj=dis.readShortTracked();

			// Only versions 50 to 113 are read; others set an error state and leave project unset.
			if (dis.version<50) {loadState=-3;}
			else if (dis.version>113) {loadState=-4;}
			else
			{
				Object r=dis.readObject();

				project=(SceneLoader)r;

			loadedProgress=totalSize;
				hostApplet.repaint();
					
			
			int i1=dis.checksum;
			int ans2=dis.readIntTracked();
			// For these product codes without a licence, the design is flagged as failed and help
			// is shown instead.
			if (!anFXApplet.licensed && (hostApplet.productCode==519297 || hostApplet.productCode==519383))
			{
				loadFailed=true;
				hostApplet.showHelp(hostApplet.productCode,-999);
			}
			else
			{
				// Only designs before version 113 go through verifyHost; if it fails, the ticker
				// band is built over the design.
				if (dis.version<113 && (verifyHost(hostApplet.productCode,ans2,dj,i1)==false))
				{
					loadFailed=true;
					
					project.ticker= new DepthElement();
					project.ticker.children=new BaseElement[3];
					buildEvalScene();
				}	else loadFailed=false;

				// The product code is replaced only after both checks have used it.
				hostApplet.productCode=500000;
			
			}

			
			project.setContext(this);


			// loadState 3 tells run to call project.load next.
			dis.close();loadState=3;	System.out.println(fn+" "+"loaded");
			}

			currentScene=null;
		
			
			hostApplet.repaint(10);
		}
		  else {loadState=-2; loadFailed=true;}
		}

		
		catch (IOException ioe2) {System.out.println("io: "+ioe2.toString()); loadState=-1;}
		catch (Exception oe)
			{
			System.out.println("oth: "+oe.toString());
			loadState=-1;
			}
		finally
			{
			// The stream is closed on every path, including the early error states.
			try {if(is!=null) is.close();} catch (IOException ioe3) {}
			}



		currentTime=0;
	}

	/**
	 * Draws only when the player is running and run has flagged a pending frame. Clearing
	 * repaintPending releases run's wait loop.
	 */
	public void paintScene(Graphics canvas)
	{
		
		if (loadState==0 && repaintPending==1)
		{
			
			if (currentScene!=null && currentScene.paused==true)
				{
				if (!skipBackground)
				{
				canvas.setColor(hostApplet.backgroundColor);
				canvas.fillRect(0,0,hostApplet.appletWidth,hostApplet.appletHeight);
				}
				currentScene.paint(canvas);
				}
			repaintPending=0;
		}
	}


	/**
	 * Clearing animationThread first makes run's loop condition fail. A paused loop is woken, and
	 * the caller then polls every 100 ms until the thread has ended before the buffer is released.
	 */
	public void destroy()
	{
			Thread t=animationThread;
			animationThread=null;
			

			if (paused==true)
			{
			paused=false;
			System.out.println("resume");
			synchronized(this){
			notify();
			}}

			System.out.println("ending...");
			while(t.isAlive())
			{
				try {Thread.sleep(100);} catch (Exception ignore) {}
			}
			System.out.println("ended.");

			if (offscreenGraphics!=null)
			{
				offscreenGraphics.dispose();
				offscreenGraphics=null;
			}
			offscreenImage=null;
			}


	public void init()
	{
		    titleSuffix=": AnFX - vendor.example";
				if (offscreenImage==null)
					{
					// If the buffer can't be made, loadState -5 is set and paint falls back to
					// drawing straight on the screen.
					offscreenImage=hostApplet.createImage(hostApplet.appletWidth,hostApplet.appletHeight);

					if (offscreenImage!=null)
						{
						if (offscreenGraphics!=null)
							offscreenGraphics.dispose();


						offscreenGraphics=offscreenImage.getGraphics();
						}
					else
					{loadState=-5;
					}
					}

			fileName=hostApplet.getParameter("afxfile");
			System.out.println ("File: "+fileName);

			mediaTracker=new MediaTracker(hostApplet);

			currentScene=null;
			
	}

	/**
	 * The first call creates and starts the thread; later calls only wake a paused loop.
	 */
	public synchronized void start()
		{
		if (animationThread==null) 
			{
			animationThread=new Thread(this);animationThread.start();
			return;
			}
		else if (paused==true)
			{
			paused=false;
			notify();
			}
		
		System.out.println("start");

		}

	/**
	 * Blocks the caller until the run loop acknowledges by setting paused, or has ended, as after
	 * a load error.
	 */
	public void stop()
		{
		// With no thread yet, the thread is started first, so the wait below has a loop to stop.
		if (animationThread==null) { System.out.println("#34"); start(); stop(); return; }

		stopRequested=true;

		System.out.println("stopping...");

		if (currentScene!=null) currentScene.reload(false);

		// Polls every 100 ms until run sets paused or the thread ends.
		while (paused==false && animationThread.isAlive())
			{
			try {Thread.sleep(100);} catch (Exception exc) { System.out.println("stopping: "+exc.getMessage()); }
			}

		System.out.println("stopped.");

		}
	public void run()
	{
		Thread sThread=Thread.currentThread();

		// Priority 2 is below Thread.NORM_PRIORITY (5), so painting and event threads come first.
		sThread.setPriority(2);

		boolean scenesHeld=false;
		currentIndex=0;frameCount=0;int loops=0;

		Toolkit.getDefaultToolkit();
		
	remainingTime=maxWait;

	try
	{

		if (loadState==1)
		{
			loadState=2;
			loadAnimation(fileName);
			Thread.sleep(100);
		}

		
			
		if (loadState==3)
		{
			// project.load may set an error state, so only a state that is still non-negative
			// becomes 0 (running).
			project.load();
			if (loadState>=0) loadState=0;
		}

		// A failed load ends the loop here; the repaint shows its error screen, which opens help.
		if (loadState!=0) {hostApplet.repaint(); return;}

			remainingTime=maxWait;
			while(sThread==animationThread)

		{
			// Pause handshake: run clears the request, sets paused and waits until start or
			// destroy clears paused or replaces the thread.
			if (stopRequested)
				{
				synchronized(this){

					stopRequested=false;
					paused=true;
					while(paused==true && sThread==animationThread)
						{
						wait();
						}
						}
							}
		

			// Shows the first scene, at the start and whenever no scene is shown.
			if (currentScene==null)	
			{
				loops=0;currentIndex=0;
				if (project!=null) showScene(0,0,false);

			}


			if (remainingTime<=0)
			{
				boolean defer=false;
				{
					
					defer=false;
					frameCount++;
			
					// Once the resource reports paused, scenesHeld stays true for the rest of the run and
					// scenes no longer change; done only skips this tick.
					if (currentScene.endAction!=null && !scenesHeld)
					{
						// The end action is stepped to its final time under a fresh EffectList
						// owner, and its state decides what happens next.
						EffectList t1=new EffectList();
						currentScene.endAction.owner=t1;
						byte endState=currentScene.endAction.step(Integer.MAX_VALUE);
					
					if (endState==Effect.STATE_PAUSED)
					{
						scenesHeld=true;
					}
						else if (endState==Effect.STATE_DONE)	defer=true;
						}


					if (!scenesHeld && !defer)
					{
					// Repeats 0 plays the scene forever; otherwise it repeats until frameCount
					// reaches repeats.
					if (currentScene.getRepeats()==0 || (frameCount<currentScene.getRepeats()))
						{showScene(currentIndex,0,true);}
					else
					{
							// After the last repeat the next scene follows; past the last scene
							// the whole project loops.
							if (currentIndex<project.scenes.length-1)
							{
								showScene(currentIndex+1,0,false);
							}
							else
							{
								loops++;
							
								// Loops 0 means endless. Once the limit is reached remainingTime
								// stays at or below 0, so every later tick comes back here and
								// stays on the last scene.
								if (project.getLoops()!=0 && loops>=project.getLoops())
								{

									remainingTime=0;
								}
								else
								{
								frameCount=0;currentIndex=0;
								
									showScene(0,0,false);

								}
							}
						
					}
				}
				}
			}


		if (currentScene!=null) currentScene.advance(currentTime);

			// While loadFailed is set a repaint is requested every tick, so any ticker built over
			// the design stays drawn.
			if (redrawNeeded || loadFailed)
				{
					repaintPending=1;
				hostApplet.repaint();
			
			}
				redrawNeeded=false;
				updateHover();

			now=System.currentTimeMillis();
			

			// Work time of this tick since lastTick; anything under 10 ms counts as 2.
			int elapsed=(int)(now-lastTick);
			if (elapsed<10) elapsed=2;
			
			// Sleeps for the rest of the frame, at least 10 ms: interval 125 with 40 ms of work
			// sleeps 85, with 130 ms of work it sleeps 10.
			int suspendDelay=frameInterval-elapsed;
			if (suspendDelay<10) suspendDelay=10;
				if (Thread.currentThread()==animationThread)
					Thread.sleep(suspendDelay);

		
			// wait until the pending frame has been painted
			int lpCount=0;
			
			// Polls every 40 ms and requests the repaint again every 40 polls (about 1.6 s) in
			// case a paint never arrived.
			while (repaintPending!=0 && sThread==animationThread && !stopRequested)
				{
					Thread.sleep(40);
				if (lpCount>0 && ((lpCount%40)==0))
				{
					System.out.println("LP "+lpCount);
					hostApplet.repaint();
				}
				lpCount++;
				}

			
			frameDelta=(int)((now)-(lastTick));
			lastTick=(System.currentTimeMillis());
			// frameDelta ends as the scene time before this step, for elements to read.
			frameDelta=currentTime;
			currentTime+=frameInterval;
			remainingTime-=frameInterval;
			
			}

		}		

		catch (InterruptedException e)
			{System.out.println("run: "+e.toString());}

	}		


	/**
	 * While running, the scene is painted through the offscreen buffer when there is one.
	 * Otherwise a loading screen (loadState > 0) or an error screen (loadState < 0) is drawn.
	 */
	public void paint(Graphics canvas)
	{
		if (loadState==0)
		{
				if (offscreenImage!=null)
				{
					paintScene(offscreenGraphics);
					canvas.drawImage(offscreenImage,0,0,hostApplet);
				}
				else paintScene(canvas);
			}
			else
			{
				Dimension s= hostApplet.size();
				// Without a screen buffer (loadState -5) the screen is drawn on directly.
				Graphics offscreenGraphics=offscreenImage!=null?this.offscreenGraphics:canvas;

				offscreenGraphics.setColor(hostApplet.backgroundColor);
				offscreenGraphics.fillRect(0,0,s.width,s.height);

				Font parentFont=offscreenGraphics.getFont();
				offscreenGraphics.setFont(labelFont);
				offscreenGraphics.setColor(hostApplet.foregroundColor);
				if (loadState>0)
					{
					// totalSize 8000 replaces 0 so the bar width below never divides by zero.
					if (totalSize==0) totalSize=8000;



					int n1=20,n2=60;
					
					Color c1=hostApplet.foregroundColor;
					Color c0=hostApplet.backgroundColor;
					int fc;
					// Each channel is moved 75% of the way toward the background: foreground 255
					// on background 0 gives 255-191=64.
					fc=c1.getRed()-(int)((c1.getRed()-c0.getRed())*.75);
					int fc1=c1.getGreen()-(int)((c1.getGreen()-c0.getGreen())*.75);
					int fc2=c1.getBlue()-(int)((c1.getBlue()-c0.getBlue())*.75);
					Color c=new Color(fc,fc1,fc2);
					

					offscreenGraphics.drawString("loading design...",n1,n1-5);
					offscreenGraphics.drawRect(n1,n1,130,15);
					offscreenGraphics.setColor(c);
					offscreenGraphics.drawRect(n1-1,n1-1,132,17);
					offscreenGraphics.drawRect(n1+1,n1+1,128,13);
					// The bar width scales with loadedProgress: 4000 of 8000 gives 125*4000/8000 =
					// 62 px.
					offscreenGraphics.fillRect(n1+3,n1+3,(125*loadedProgress)/totalSize,10);
					offscreenGraphics.setColor(c1);
					offscreenGraphics.fillRect(n1+4,n1+4,(123*loadedProgress)/totalSize,8);


					offscreenGraphics.drawString("loading media...",n1,n2-5);
					offscreenGraphics.drawRect(n1,n2,130,15);
					offscreenGraphics.setColor(c);
					offscreenGraphics.drawRect(n1-1,n2-1,132,17);
					offscreenGraphics.drawRect(n1+1,n2+1,128,13);
					// The imageCount > 0 check keeps the media bar from dividing by zero when no
					// images are tracked.
					if (imageCount>0)offscreenGraphics.fillRect(n1+3,n2+3,(125*(imageCount-pendingMedia))/imageCount,10);
					offscreenGraphics.setColor(c1);
					if (imageCount>0)offscreenGraphics.fillRect(n1+4,n2+4,(123*(imageCount-pendingMedia))/imageCount,8);
					}
					else
					if (loadState<0)
					{
					offscreenGraphics.drawString("Error# "+loadState+" "+"Help is loading...",5,15);
					if (loadState==-10)
					{
					for (int i=0;i<errorMessages.size();i++)
					{
					offscreenGraphics.drawString(((String)errorMessages.elementAt(i)),15,(i+1)*30);
					}
					}

					// Help is asked for on every paint of the error screen, using the product code
					// and error state.
					hostApplet.showHelp(hostApplet.productCode,loadState);
					}
				offscreenGraphics.setFont(parentFont);
				
				if (offscreenImage!=null) canvas.drawImage(offscreenImage,0,0,hostApplet);
			}
		}

		/**
		 * The current scene handles the event first, and the project gets it only if the scene did
		 * not.
		 */
		public boolean handleAction(boolean isStart,byte eventType)
			{
			boolean handled=false;
			if (currentScene!=null)
				{
				handled=currentScene.dispatch(isStart,eventType);
				
				}

			if (handled==false && project!=null)
				handled=project.dispatch(isStart,eventType);

			return handled;
			}


}
