/*
 * Recognizes one key combo from a stream of key and motion events. Behaviors are grouped by
 * orderID into SubStateMachine steps, and only the step at currentStep receives events. A step is
 * done when all its behaviors have happened and a timer of minDuration after the last match
 * confirms it. Done moves to the next existing orderID, reset returns to the first, and finishing
 * the highest step reports the combo through OnKeyComboFinishedListener. Step completion is
 * reported from timer threads, so currentStep changes off the thread that feeds events.
 */
package com.calvanex.api.combokey;

import com.calvanex.api.opd_event.OPD_KeyEvent;
import com.calvanex.api.opd_event.OPD_MotionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class OPD_KeyComboStateMachine {
	
	
	private OPD_KeyCombo mKeyCombo;
	//Integer(all key events order in OPD_Behavior), SubStateMachine(each states)
	private HashMap<Integer, SubStateMachine> subStates = new HashMap<Integer, SubStateMachine>();	
	private int minStep;
	private int currentStep;
	private int maxStep;
	
	private OnKeyComboFinishedListener comboFinish;

	// These are possible state outcomes for every SubStateMachine. Each update
	// of an OPD_KeyEvent or OPD_MotionEvent, the SubStateMachine will return one state of below
	private final static String MACHINE_STATE_RESET = "state_reset";
	private final static String MACHINE_STATE_DONE = "state_done";
	private final static String MACHINE_STATE_WAIT = "state_wait";

	public OPD_KeyComboStateMachine(OPD_KeyCombo keycombo) {

		mKeyCombo = keycombo;
		machineInit(keycombo);
	}
	
	private void machineInit(OPD_KeyCombo keycombo)
	{
		List<OPD_KeyCombo.OPD_Behavior> behaviorList = keycombo.getBehaviorList();
		// These are sentinel bounds. With a null or empty behavior list, minStep stays 9999 and
		// maxStep 0, so no step exists at currentStep and every event is ignored.
		int min = 9999;
		int max = 0;
		if(behaviorList != null && behaviorList.size() > 0)
		{
			for(OPD_KeyCombo.OPD_Behavior itr : behaviorList)
			{

				int key = itr.orderID;
				// Behaviors that share an orderID share one SubStateMachine, and all of them must
				// happen for that step to finish.
				SubStateMachine subState = subStates.get(key);

				if(subState == null) 
				{
					
					subState = new SubStateMachine();
					subState.addUpdateEventListener(new UpdateEventListener(){
						@Override
						public void onSubStateMachineUpdate(String state, long keyEventTime)
						{
							if(state.equals(MACHINE_STATE_DONE))
							{
								// A finished step moves currentStep up to the next orderID that
								// has a step. Finishing the highest step reports the combo and
								// starts over from the first step.
								do currentStep ++; while(currentStep < maxStep && !subStates.containsKey(currentStep));
								// Example with orderIDs 1 and 3: done at step 1 skips the missing
								// 2 and lands on 3. Done at 3 makes currentStep 4, which exceeds
								// maxStep, so the combo is reported and the machine restarts at 1.
								if(currentStep > maxStep)
								{
									finishKeyComboMachine(keyEventTime);
									resetMachine();
								}
							}
							else if(state.equals(MACHINE_STATE_RESET))
							{
								resetMachine();
							}
						}
					});
					subStates.put(key, subState);
				}
				subState.addBehavior(itr);
				if(key < min) min = key;
				if(key > max) max = key;
			}
		}
		
		minStep = min;
		currentStep = minStep;
		maxStep = max;
	}
	
	public void opdStateMachineCheck(OPD_KeyEvent keyevent)
	{
		// An event with a key the current step does not use clears only that step's progress;
		// currentStep itself does not move.
		SubStateMachine machine = subStates.get(currentStep);
		if(machine != null)
		{
			machine.checkBehavior(keyevent);
		}
	}
	
	public void opdStateMachineCheck(OPD_MotionEvent motionevent)
	{
		SubStateMachine machine = subStates.get(currentStep);
		if(machine != null)
		{
			machine.checkBehavior(motionevent);
		}
	}

	private void resetMachine()
	{
		currentStep = minStep;
	}

	private void finishKeyComboMachine(long keyEventTime)
	{
		mKeyCombo.setKeyComboEventTime(keyEventTime);
		// comboFinish is called directly, so setOnKeyComboFinishedListener must be called before
		// any combo can complete.
		comboFinish.keyComboFinished(mKeyCombo);
	}

	public void setOnKeyComboFinishedListener(OnKeyComboFinishedListener listener)
	{
		comboFinish = listener;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if(this == obj) result = true;
		else if(obj == null) result = false;
		else if(obj instanceof OPD_KeyComboStateMachine)
		{
			final OPD_KeyComboStateMachine other = (OPD_KeyComboStateMachine)obj;
			// Two machines are equal when their combos have the same name, whatever their
			// behaviors or progress.
			if(mKeyCombo.getKeyComboName().equals(other.mKeyCombo.getKeyComboName()))
				result = true;
			else result = false;
			
		}
		return result;
	}

	public class SubStateMachine {

		private CopyOnWriteArrayList<OPD_KeyCombo.OPD_Behavior> mAllBehaviors
			= new CopyOnWriteArrayList<OPD_KeyCombo.OPD_Behavior>();
		
		private UpdateEventListener eventListener;
		
		public void addBehavior(OPD_KeyCombo.OPD_Behavior behavior)
		{
			mAllBehaviors.add(behavior);
		}
		
		/**
		 * Clears every behavior's happened flag and time mark and cancels pending confirmation
		 * timers, so the step must be matched again from the start.
		 */
		public void reset()
		{
			for(OPD_KeyCombo.OPD_Behavior temp : mAllBehaviors)
			{
				temp.isHappened = false;
				temp.timeMark = 0;

				if(temp.mBehaviorTimer != null) {
					temp.mBehaviorTimer.cancel();
					temp.mBehaviorTimer = null;
				}
			}
		}
		
		public void checkBehavior(OPD_MotionEvent motionevent)
		{
			int keyCode = motionevent.getKeyCode();
			float[] mValue = motionevent.getMotionValue();
			long currentTime = System.currentTimeMillis();

			boolean isKeyMine = false;
			boolean isTimeOut = false;
			for(OPD_KeyCombo.OPD_Behavior temp : mAllBehaviors)
			{
				if(temp.keyCode == keyCode)
				{
					isKeyMine = true;
					// Example: with maxDuration 500, a behavior last matched at 1000 ms that sees
					// its key again at 1600 ms gives 600, which is over 500, so the step resets.
					long part = currentTime - temp.timeMark;
					if(part > temp.maxDuration)
					{
						isTimeOut = true;

					}

					// A timeMark of 0 means this behavior has not matched yet, so it clears the
					// timeout flag.
					if(temp.timeMark == 0)
					{
						isTimeOut = false;
					}
				}
			}

			// A key that no behavior in this step uses resets the step, so unrelated input between
			// combo keys breaks the sequence.
			if(isKeyMine == false || isTimeOut == true) {
				reset();
				return;
			}

			for(int i = 0; i < mAllBehaviors.size(); i++)
			{
				OPD_KeyCombo.OPD_Behavior temp = mAllBehaviors.get(i);
				float value = 0;
				// pick the axis value the behavior's feature code refers to
				switch(temp.featureCode)
				{
				// Feature codes outside these lists leave value at 0, so the range test then
				// checks whether 0 lies between minValue and maxValue.
				case 12289:
				case 12293:
				case 12297:
					value = mValue[0];
					break;
				case 12290:
				case 12294:
				case 12298:
					value = mValue[1];
					break;
				case 12291:
				case 12295:
					value = mValue[2];
					break;
				default: break;
				}
				if(temp.keyCode == keyCode)
				{
					if( (temp.maxValue >= value) && (temp.minValue <= value) )
					{
						mAllBehaviors.get(i).isHappened = true;
						mAllBehaviors.get(i).timeMark = currentTime;
						checkOneBehavior(temp, motionevent.getEventTime());
					}
					
					// The break means only the first behavior with this key code is tested. A
					// motion value out of range leaves progress as it is instead of resetting.
					break;
				}
			}
		}
		
		public void checkBehavior(OPD_KeyEvent keyevent)
		{

			int keyCode = keyevent.getKeyCode();
			int mValue = keyevent.getKeyValue();
			long currentTime = System.currentTimeMillis();

			boolean isKeyMine = false;
			boolean isTimeOut = false;
			for(OPD_KeyCombo.OPD_Behavior temp : mAllBehaviors)
			{
				if(temp.keyCode == keyCode)
				{
					isKeyMine = true;
					long part = currentTime - temp.timeMark;
					if(part > temp.maxDuration)
					{
						isTimeOut = true;
					}

					if(temp.timeMark == 0)
					{
						isTimeOut = false;
					}
				}
			}

			if(isKeyMine == false || isTimeOut == true) {
				reset();
				return;
			}

			for(int i = 0; i < mAllBehaviors.size(); i++)
			{
				OPD_KeyCombo.OPD_Behavior temp = mAllBehaviors.get(i);

				if(temp.keyCode == keyCode)
				{
					if(temp.keyValue == mValue)
					{
						mAllBehaviors.get(i).isHappened = true;
						mAllBehaviors.get(i).timeMark = currentTime;
						checkOneBehavior(temp, keyevent.getEventTime());
					}
					else reset();
					break;
				}
			}
		}
		
		private void checkOneBehavior(OPD_KeyCombo.OPD_Behavior behavior, final long eventTime){
			// The delay is minDuration, so a step is confirmed only that long after a match. A new
			// match of the same behavior cancels its timer and starts a new one.
			final long delay = behavior.minDuration;

			try{

				if(behavior.mBehaviorTimer != null) {
					behavior.mBehaviorTimer.cancel();
					behavior.mBehaviorTimer = null;
				}

				// Each Timer runs its task on its own thread, so the listener and reset run off
				// the caller's thread. The timers of one step take turns, so only the first to
				// find every behavior happened reports the step.
				behavior.mBehaviorTimer = new Timer();
				behavior.mBehaviorTimer.schedule(new TimerTask(){ //new a new thread

					@Override
						public void run() {
						synchronized(SubStateMachine.this) {
							String nextState = checkAllBehaviors();
							if(nextState.equals(MACHINE_STATE_DONE))
							{
								// The reported time is the event's own time plus the delay; an
								// event at 5000 with minDuration 200 reports 5200.
								updateState(nextState, eventTime + delay);
								reset(); //成功后清空统计
							}
						}
					}
				}, delay);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}

		}

		/**
		 * Returns DONE only if every behavior in the step has happened, otherwise WAIT. Each step
		 * is created together with at least one behavior, so it is never empty here.
		 */
		private String checkAllBehaviors(){
			String nextState = MACHINE_STATE_DONE;

			boolean isAllBehaviorsHappened = true;

			for(OPD_KeyCombo.OPD_Behavior itr : mAllBehaviors)
			{
				if(itr.isHappened == false)
				{
					isAllBehaviorsHappened = false;
					break;
				}
			}

			if(isAllBehaviorsHappened == false)
			{
				nextState = MACHINE_STATE_WAIT;
			}

			return nextState;
		}
		
		public void addUpdateEventListener(UpdateEventListener listener) {

				// Only one listener is kept, and a second call replaces the first.
				eventListener = listener;
		}
		
		private void updateState(String nextState, long keyEventTime) {
			eventListener.onSubStateMachineUpdate(nextState, keyEventTime);
		}
	}



	public interface OnKeyComboFinishedListener
	{
		public void keyComboFinished(OPD_KeyCombo finishedCombo);
	}

	/**
	 * Carries each step's outcome, and the time it is credited with, back to the owning machine.
	 */
	public interface UpdateEventListener {

		public void onSubStateMachineUpdate(String state, long keyEventTime);

	}

}
