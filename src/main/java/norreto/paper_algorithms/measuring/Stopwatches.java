package norreto.paper_algorithms.measuring;

/*
 * Singleton. This class measure the time of execute the algorithm (unit nanoseconds).
 * You can get the start time or how many nanoseconds was needed to execute the algorithm.
 */
public class Stopwatches {

	private static Stopwatches instance;
	private long start;
	private long elapsed;
	
	private Stopwatches(){
		
		start = 0;
		elapsed = 0;
	}
	
	/**
	 * Created on first call. All callers share one start and elapsed value.
	 */
	public static Stopwatches getInsatnce(){
		
		if(instance == null){
			
			instance = new Stopwatches();
		}
		return instance;
	}
	
	public long start(){
		
		start = System.nanoTime();
		return start;
	}
	
	/**
	 * Measures from the last start(). Calling stop again without start keeps measuring from that
	 * same start.
	 */
	public long stop() {
		
		elapsed = System.nanoTime() - start;
		return elapsed;
	}
	
	public long getActualStartTime(){
		
		return start;
	}
	
	public long getLastMeasuredTime(){
		
		return elapsed;
	}

}
