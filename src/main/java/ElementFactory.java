/**
 * Maps a type code from the design data to a new, unread instance, which the reader then fills
 * through its read method. Codes 1110 and 1111 both give a TweenElement, and any unlisted code
 * falls to the default branch.
 */
public class ElementFactory
	{
	public static Readable createElement(short type)
		{
		
		switch (type)
		{

			case 1102: return new TextDrawable();
			case 1107: return new ImageElement();
			case 1108: return new PolygonShape();
			case 1110: case 1111: return new TweenElement();
			case 1115: return new RoundRectShape();
			case 1116: return new ArcElement();
			case 1120: return new SceneLoader();
			case 1121: return new TransitionScene();
			case 1122: return new DepthElement();
			case 1132: return new ActionCommand();
			case 1134: return new EffectList();
			case 1140: return new WidgetElement();
			case 1147: return new TimedEffect();
			case 1148: return new ColorFadeElement();
			case 1157: return new AnimatedElement2();
			case 5301: return new ColorFill();
			case 5303: return new PlainColorFill();
			case 5304: return new StyledTextElement();
			case 5312: return new ColorItem();

			default:
					if (type<7000 && type>8999)
			{
				System.out.println("E15 "+type);
				return null;
			}
			else return new Group();

		}
			
	}
	}
