/*
 * Development scene that turns the game's combination list into a graph and shows it on screen.
 * Each item is a node, drawn as a draggable icon button at a random position. Each use of an item
 * as a component gets an arrow to its result, and arrows follow the icons every frame. createGraph
 * reads the icon bag that requireAdditional fills on its first call, so that loading has to run
 * first. On disposal each node's rounded position is printed so a hand-made layout can be copied
 * out.
 */
package com.talvovex.slark.scenes.dev;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.HasBorderLevel;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.TouchGestureListener;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CombinationGraphScene extends StageScene {

	/**
	 * Width and height of every node button, in stage units.
	 */
	private static final float ICON_SIZE = 56f;
	
	/**
	 * Tiled rather than stretched, so widening an arrow image repeats the texture; one instance is
	 * shared by every ConnectionActor.
	 */
	private Drawable arrowDrawable;
	private Label titleLabel;
	private CombinationGraph graph;
	private ResourceBag resources;
	
	/**
	 * Scratch vector shared by the drag listener and every ConnectionActor; its value only holds
	 * within a single call.
	 */
	private final Vector2 tmpVector = new Vector2();
	
	@Override
	public boolean back() {
		// Backing out quits the application instead of returning to another scene.
		Gdx.app.exit();
		return true;
	}
	
	@Override
	public void create() {
		super.create();
		
		arrowDrawable = new TiledDrawable(bag.get(GameContext.r.testMidArrow, TextureRegion.class));
		titleLabel = GameContext.ui.createLabel("Combination Graph");
		stage.addActor(titleLabel);
		
		createGraph();
	}
	
	public void createGraph() {
		graph = new CombinationGraph();
		NodeDragListener dragListener = new NodeDragListener();
		NodeTapListener tapListener = new NodeTapListener();
		// Holds every node's glass button, so checked state is coordinated across nodes;
		// ConnectionActor colors arrows from that state.
		ButtonGroup group = new ButtonGroup();
		for (CombinationGraph.GraphNode node : graph.nodeMap.values()) {
			int borderLevel = 0;
			boolean cutFrame = false;
			// Entries without border information get an uncut frame at level 0.
			if (node.data instanceof HasBorderLevel) {
				HasBorderLevel hasBorder =  (HasBorderLevel)node.data;
				cutFrame = hasBorder.isCutFrame();
				borderLevel = hasBorder.getBorderLevel();
			}
			GlassButtonStack button = new GlassButtonStack(resources.get(node.data.icon, TextureRegion.class), GameContext.ui.getFrameButtonStyle(cutFrame, borderLevel));
			button.addListener(dragListener);
			button.addListener(tapListener);
			button.setSize(ICON_SIZE, ICON_SIZE);
			// Starting spots are random anywhere on the stage and are meant to be rearranged by
			// dragging.
			button.setPosition(MathUtils.random()*stage.getWidth(), MathUtils.random()*stage.getHeight());
			group.add(button.getGlassButton());
			stage.addActor(button);
			// The node and its button point at each other: arrows read node.actor, and the tap
			// listener reads the user object.
			node.actor = button;
			button.setUserObject(node);
		}
		
		// A second pass is needed because an arrow needs the actors of both ends, which exist only
		// after the first loop.
		for (CombinationGraph.GraphNode node : graph.nodeMap.values()) {
			for (int i = 0, size = node.results.size(); i < size; i++) {
				Actor arrow = new ConnectionActor(node.actor, node.results.get(i).actor);
				stage.addActor(arrow);
				// Sent to the back so arrows draw beneath the icons.
				arrow.toBack();
			}
		}
	}
	
	@Override
	public void preDispose() {
		// Print the final node positions
		for (CombinationGraph.GraphNode node : graph.nodeMap.values()) {
			// One line per node in the form lid, space, x, space, y.
			System.out.println(TextFormat.appendTmp(new Object[] {
					node.lid,
					" ",
					MathUtils.round(node.actor.getX()),
					" ",
					MathUtils.round(node.actor.getY())}));
		}
	}
	
	@Override
	public float requireAdditional(boolean firstTime) {
		// The group and bag are made once; later calls only advance loading and report progress as
		// a ratio.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.combinationsUi(group, GameContext.dynamicIndex.combinationList);
			resources = GameContext.dynamicManager.add(group);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.testMidArrow);
		return GameContext.resourceManager.add(group);
	}
	
	/**
	 * Centers the dragged button on the pointer by turning the touch point from the button's local
	 * space into its parent's space. One instance serves all buttons.
	 */
	public class NodeDragListener extends ClickListener {
	
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			Actor actor = event.getListenerActor();
			actor.localToParentCoordinates(tmpVector.set(x, y));
			actor.setPosition(
					tmpVector.x - actor.getWidth() / 2,
					tmpVector.y - actor.getHeight() / 2);
		}
		
	}
	
	public class NodeTapListener extends TouchGestureListener {

		@Override
		public void tap(InputEvent event, float x, float y, int count, int button) {
			// Only double taps act; single taps are left to the button's own checking.
			if (count == 2) {
				CombinationGraph.GraphNode node = (CombinationGraph.GraphNode)event.getListenerActor().getUserObject();
				UiUtils.dataClickListener().clicked(0, node.data, false);
			}
		}
		
	}
	
	public class ConnectionActor extends Group {
		
		private final GlassButtonStack fromButton;
		private final GlassButtonStack toButton;
		private final Image arrowImage;
	
		private ConnectionActor(Actor from, Actor to) {
			this.fromButton = (GlassButtonStack)from;
			this.toButton = (GlassButtonStack)to;
			// Transform must be on so the group's rotation turns the child image along the
			// connection.
			setTransform(true);
			// Arrows ignore touches so they never take drags meant for icons beneath them.
			setTouchable(Touchable.disabled);
			arrowImage = new Image(arrowDrawable);
			addActor(arrowImage);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			tmpVector.set( 
					fromButton.getX() + fromButton.getWidth()/2, 
					fromButton.getY() + fromButton.getHeight()/2);
			setPosition(tmpVector.x, tmpVector.y);
			
			// Subtracting the target center and negating gives target minus source. With centers
			// (10,10) and (40,50) the vector is (30,40), length 50, angle about 53.13 degrees.
			tmpVector.sub( 
					toButton.getX() + toButton.getWidth()/2, 
					toButton.getY() + toButton.getHeight()/2).scl(-1);
			
			// Shifts the image down by half its height so the line runs through the group's
			// origin.
			arrowImage.setPosition(0, - arrowImage.getHeight() / 2);
			arrowImage.setWidth(tmpVector.len());
		
			setRotation(tmpVector.angle());
			final boolean fromChecked = fromButton.getGlassButton().isChecked();
			final boolean toChecked = toButton.getGlassButton().isChecked();
			// Green when the source is checked, red when only the target is; the arrow and both
			// endpoints move to the front to stand out.
			if (fromChecked || toChecked) {
				this.toFront();
				if (fromChecked) {
					arrowImage.setColor(Color.GREEN);
				} else {
					arrowImage.setColor(Color.RED);
				}
				fromButton.toFront();
				toButton.toFront();
			} else {
				arrowImage.setColor(Color.WHITE);
			}
				
		}
		
	}
	
	public class CombinationGraph {
		
		/**
		 * Keyed by lid, so each lid has exactly one node.
		 */
		public final HashMap<String, GraphNode> nodeMap = new HashMap<String, GraphNode>();
		
		public CombinationGraph() {
			buildGraph();
		}
		
		/**
		 * A result's level becomes one more than its deepest component. For components at levels 0
		 * and 2, the result gets at least 3.
		 */
		private void buildGraph() {
			ArrayList<DynamicIndex.Combination> combinationList = GameContext.dynamicIndex.combinationList;
			for (int i = 0, size = combinationList.size(); i < size; i++) {
				DynamicIndex.CombinationDetails combination = combinationList.get(i).details();
				GraphNode result = getOrCreateNode(combination.resultKind, combination.result);
				ArrayList<GraphNode> components = new ArrayList<GraphNode>();
				int depLevel = 0;
				for (int j = 0, size2 = combination.components.length; j < size2; j++) {
					DynamicIndex.CombinationDetails.CombinationComponent comp = combination.components[j];
					GraphNode component = getOrCreateNode(comp.kind, comp.component);
					components.add(component);
					component.results.add(result);
					depLevel = Math.max(depLevel, component.deepLevel);
				}
				result.components.add(components);
				// Max keeps a higher level already set by another combination for the same result.
				result.deepLevel = Math.max(result.deepLevel, depLevel + 1);
				// The result may already feed later results from earlier combinations, so levels
				// below it are pushed down.
				updateDeepLevel(result);
			}
		}
		
		private GraphNode getOrCreateNode(ItemKind kind, String lid) {
			GraphNode node = nodeMap.get(lid);
			if (node == null) {
				node = new GraphNode(kind, lid);
				nodeMap.put(lid, node);
			} else {
				// A lid reused under a different kind stops the build with an exception.
				if (node.kind != kind) {
					throw new RuntimeException("Same lid but different kind");
				}
			}
			return node;
		}
		
		// Pushes results that share this node's level one level deeper, recursively
		private void updateDeepLevel(GraphNode node) {
			// Recurses into every result, not only the ones whose level was raised, so all nodes
			// reachable through results are visited.
			for (int i = 0, size = node.results.size(); i < size; i++) {
				GraphNode child = node.results.get(i);
				int dep = child.deepLevel;
				if (dep == node.deepLevel) {
					child.deepLevel = dep + 1;
				}
				updateDeepLevel(node.results.get(i));
			}
		}
		
		public class GraphNode {
			
			public final ItemKind kind;
			public final String lid;
			public final DynamicIndex.CommonEntry data;
			/**
			 * One entry per use as a component, so an item used twice adds the result twice and
			 * gets two arrows.
			 */
			public final ArrayList<GraphNode> results;
			/**
			 * One inner list per combination that produces this node.
			 */
			public final ArrayList<ArrayList<GraphNode>> components;
			/**
			 * Set by createGraph once the button exists.
			 */
			public Actor actor;
			public int deepLevel;
			
			public GraphNode(ItemKind kind, String lid) {
				this.kind = kind;
				this.lid = lid;
				this.data = GameDataUtils.getDataByKind(kind, lid);
				this.results = new ArrayList<GraphNode>();
				this.components = new ArrayList<ArrayList<GraphNode>>();
				this.deepLevel = 0;
			}
			
		}
		
	}

}
