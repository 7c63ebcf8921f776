/*
 * Runs one scripted player action once its delay has passed. read takes the action type byte, then
 * only the operands that type needs, into the shared fields count, strings, target, frameName,
 * actionArg and flagValue, and remaps the play modes of older files. step later reads those same
 * fields, casting node to the element subclass the action works on or calling into the owning
 * player. step returns running until the delay is reached, then idle. It returns done after scene
 * navigation or a restart, and paused after a URL has been opened.
 */
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ActionCommand extends Effect
{
	public byte actionType;
	protected byte actionArg;
	protected boolean flagValue;
	
	/** count of positions, sprites, timeline ID, or strings */
	protected int count;
	/** string values */
	protected String[] strings;
	/** target URL or image source */
	protected String target;
	/** target frame */
	protected String frameName;
	
	public static final byte GOTO_FRAME = 1;
	public static final byte NEXT_FRAME = 2;
	public static final byte SET_VARIABLES = 32;
	public static final byte PREV_FRAME = 3;
	public static final byte PLAY_FROM = 4;
	public static final byte REPLAY_SCENE = 5;
	public static final byte STOP = 6;
	public static final int PLAYER_VERSION = 11;

	public static final byte SET_STRING = 31;
	public static final byte GO_URL = 21;
	public static final byte GO_URL_TARGET = 22;
	public static final byte SET_SPRITE_PROPS = 34;
	public static final byte CALL_ACTION = 101;

	public static final byte SET_IMAGE = 41;
	public static final byte SET_VISIBLE = 42;
	public static final byte SET_SOUND = 51;
	public static final byte SET_SOUND_FRAME  = 52;
	public static final byte PLAY_SOUND = 53;
	public static final byte ADVANCE_SOUND = 54;
	public static final int SET_LOOP = 55;	
	public static final int ADVANCE_LOOP = 56;
	public static final int RESET_SCENE = 57;
	public static final byte SET_ANIMATION = 61;
	public static final byte PLAY_AUDIO_OBSOLETE = 62;
	public static final byte STOP_ANIMATION = 63;
	
	public static final byte SET_QUALITY = 102;
	
	public static final byte SET_FLAG_ON = 110;
	public static final byte SET_FLAG_OFF = 111;

	public byte step( int time)
	{
		byte result = Effect.STATE_RUNNING;

		// The delay is measured from the owner's time, not from zero: with owner.time 1000 and
		// this.time 500, step(1400) gives 400 and stays running, while step(1500) fires the
		// action.
		if ( (time - owner.time) >= this.time )
		{
			result = Effect.STATE_IDLE;
			// Any action may change what is on screen, so a redraw is asked for before the action
			// runs.
			node.owner.redrawNeeded = true;
    
			SceneLoader project = node.owner.project;

			switch (actionType)
			{
				case PLAY_FROM:
				  node.owner.currentScene.reset();
				  node.owner.currentScene.dispatch( true, EventHost.EVENT_START);
				  result = Effect.STATE_DONE;
				  break;
				  
				case GOTO_FRAME:
				  node.owner.showScene(count,0,false); //count for scene to go to
				  result = Effect.STATE_DONE;
				  break;
				  
				case NEXT_FRAME:
				  // Scene navigation wraps around: with sceneCount 3 and currentIndex 2, the next
				  // scene is 0.
				  if ((node.owner.currentIndex+1) < project.sceneCount)
				    node.owner.showScene(node.owner.currentIndex+1,0,false);
				  else
				    node.owner.showScene(0,0,false); 
				  result = Effect.STATE_DONE;
				  break;

				case PREV_FRAME:
				  // From scene 0 this wraps back to the last scene, sceneCount-1.
				  if ((node.owner.currentIndex-1) >= 0)
				    node.owner.showScene(node.owner.currentIndex-1,0,false);
				  else
				    node.owner.showScene(project.sceneCount-1, 0,false); 
				  result = Effect.STATE_DONE;
				  break;

				case REPLAY_SCENE:
				  // This is the only navigation call that passes true as the last argument to
				  // showScene.
				  node.owner.showScene(node.owner.currentIndex, 0, true); 
				  result = Effect.STATE_DONE;
				  break;
				  
				// RESET_SCENE and CALL_ACTION restart only this node, not the whole scene. reset
				// runs before EVENT_START is dispatched, so handlers start from the node's initial
				// state.
				case RESET_SCENE:
				  node.reset();
				  node.dispatch( true, EventHost.EVENT_START);
				  result = Effect.STATE_DONE;
				  break;
				case CALL_ACTION:
				   node.reset();
				   node.dispatch( true, EventHost.EVENT_START);
				   result = Effect.STATE_DONE;
				   break;
				case GO_URL:
					try
					{
						node.owner.hostApplet.getAppletContext().showStatus( "Go to: " + target);
						// target is resolved relative to the applet's document base, so relative
						// paths work. If the URL is malformed, the error is printed and the result
						// stays idle.
						URL newURL = new URL( node.owner.hostApplet.getDocumentBase(), target);
						node.owner.hostApplet.getAppletContext().showDocument( newURL);
						result = Effect.STATE_PAUSED;
					}
					catch (MalformedURLException e)
					{
						System.out.println( e.toString());
					}
					break;

				case GO_URL_TARGET:
					try
					{
						node.owner.hostApplet.getAppletContext().showStatus( "Go to: " + target);
						URL newURL = new URL( node.owner.hostApplet.getDocumentBase(), target);
						// The page opens in the named frame, and the result stays idle. The URL
						// constructor sets frameName to "_top".
						node.owner.hostApplet.getAppletContext().showDocument( newURL, frameName);
					}
					catch (MalformedURLException e)
					{
						System.out.println( e.toString());
					}
					break;

				case SET_STRING:
					//assign the string value
					((TextDrawable)node).setText( SET_STRING, node.resolveString( target));
					break;

				// visibleCount is zeroed before texts is replaced and set to count only
				// afterwards. This way draw, which indexes texts up to visibleCount, always reads
				// the array currently in place.
				case SET_VARIABLES:
					((StyledTextElement)node).visibleCount = 0;
					String[] texts = new String[ count];
					for (short i = 0; i < count; i++)
						texts[i] = node.resolveString( strings[i]);
					((StyledTextElement)node).texts = texts;
					((StyledTextElement)node).visibleCount = count;
					break;

				// A StyledTextElement keeps its look in a separate TextDrawable, while other nodes
				// are cast to TextDrawable directly. In both cases actionArg becomes the style and
				// lastSize is set to -9999.
				case SET_SPRITE_PROPS:
					if (node instanceof StyledTextElement)
					{
						((StyledTextElement)node).style.style = actionArg;
						((StyledTextElement)node).style.lastSize = -9999;
					}
					else
					{
						((TextDrawable)node).style = actionArg;
						((TextDrawable)node).lastSize = -9999;
					}
					break;

				// Setting stale makes ImageElement.draw call loadImage with the new sourceName on
				// its next draw.
				case SET_IMAGE:
					((ImageElement)node).sourceName = target;
					((ImageElement)node).stale = true;
					break;

				case SET_VISIBLE:
				  node.scaled = flagValue;
				  break;

				// Both actions only swap the base name and flag a reload. AnimatedElement2 loads
				// the new frames at its next draw, or the new sound at its next playAudio.
				case SET_SOUND:
				case SET_ANIMATION:
					((AnimatedElement2)node).frameBase = target;
					((AnimatedElement2)node).needsReload = true;
					break;

				// setFrame clamps out-of-range values: a negative value gives the last frame, and
				// a value of frameCount or more gives frame 0.
				case SET_SOUND_FRAME:
					((AnimatedElement2)node).setFrame( actionArg);
					break;

				// For sounds, actionArg 0 stops, 1 loops and 2 plays once. Other values are stored
				// but start no audio.
				case PLAY_SOUND:
				case STOP_ANIMATION:
					((AnimatedElement2)node).setPlayMode( actionArg);
					break;

				case ADVANCE_SOUND:
					// There is no modulo here: with currentFrame 4, actionArg 3 and frameCount 6,
					// 7 goes to setFrame and becomes 0, not 1. From frame 0, an actionArg of -1
					// gives the last frame.
					int frame = ((AnimatedElement2)node).currentFrame + actionArg;
					((AnimatedElement2)node).setFrame( frame);
					break;

				case SET_QUALITY:
					node.owner.skipBackground = flagValue;
					break;
		      
				case SET_FLAG_ON:
					node.flag = true;
					break;
					
				case SET_FLAG_OFF:
					node.flag = false;
					break;
			}
		}

		return result;
	}

	/**
	 * Base Effect fields come first in the stream, so super.read must run before the action type
	 * is read.
	 */
	public Object read(TrackingDataReader file)
		throws IOException
	{
		super.read(file);
    
		actionType = file.readByteTracked();

		switch (actionType)
		{
			case SET_VARIABLES:
				// A short count gives the number of length-prefixed strings that follow. These
				// strings are resolved against the node only in step.
				count = file.readShortTracked();
				strings = new String[ count];
				for (short i = 0; i < count; i++)
					strings[i] = file.readString();
				break;

			case STOP:
			case NEXT_FRAME:
			case PREV_FRAME:
			case REPLAY_SCENE:
				count = 0;
				break;

			case GO_URL:
			case SET_STRING:
			case SET_IMAGE:
			case SET_SOUND:
			case SET_ANIMATION:
				target = file.readString();
				break;

			case GO_URL_TARGET:
				target = file.readString();
				frameName = file.readString();

				break;

			// SET_QUALITY falls through and shares SET_VISIBLE's one-byte operand; any nonzero
			// byte means true.
			case SET_QUALITY:
	      
			case SET_VISIBLE:
				flagValue = ( file.readByteTracked() != 0);
				break;

			case GOTO_FRAME:
			case PLAY_FROM:
				// For GOTO_FRAME, count is the index of the scene to show.
				count = file.readShortTracked();
				break;

			case SET_SPRITE_PROPS:
			case SET_SOUND_FRAME:
			case PLAY_SOUND:
			case STOP_ANIMATION:
			case ADVANCE_SOUND:
			case PLAY_AUDIO_OBSOLETE:
				actionArg = file.readByteTracked();
				break;

			// RESET_SCENE carries a four-byte int operand, unlike the two-byte count of
			// GOTO_FRAME.
			case RESET_SCENE:
				count = file.readIntTracked();
				break;
     
			default:
				count = 0;
				break;
		}

		// older versions: convert obsolete audio actions and normalize the play mode
		if (file.version < 86)
		{
			// For versions below 86, PLAY_AUDIO_OBSOLETE becomes STOP_ANIMATION with mode 2 (play
			// once), and any nonzero STOP_ANIMATION mode becomes 1 (loop).
			switch (actionType)
			{
				case PLAY_AUDIO_OBSOLETE:
					actionType = STOP_ANIMATION;
					actionArg = 2;
					break;

				case STOP_ANIMATION:
					if (actionArg != 0)
						actionArg = 1;
					break;
			}
		}
    
		return this;
	}

	/**
	 * The short type is narrowed to a byte. This constructor does not call the Effect constructor
	 * with a node, so it sets no target element.
	 */
	public ActionCommand(short actionType) {
		this.actionType = (byte) actionType;
	}

	/**
	 * Builds a zero-delay action that opens url in the "_top" frame of the browser.
	 */
	public ActionCommand( BaseElement t,String url) {
		super( t, 0);
		actionType = GO_URL_TARGET;

		target = url;
		frameName = "_top";
	}

	/**
	 * flagValue keeps its default of false, so when stepped this action sets the node's scaled
	 * flag to false.
	 */
	public ActionCommand( BaseElement t, boolean outsideURL) {
		super( t, 0);
		actionType = SET_VISIBLE;
	}

	public ActionCommand() {
	}
}
