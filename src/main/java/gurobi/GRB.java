package gurobi;

/** 
 * Static class holding Gurobi constants.
 */
public class GRB
{
  /**
   * Compile-time constant; with it false, code guarded by it is left out of the class.
   */
  final static boolean debug = false;
    
    // Constants
    
  /** 
   * %GRB.INT_ATTR_STATUS Constants
   */
    /**
     * Model is loaded but has not been solved.
     */
  public final static int LOADED              = 1;
    /**
     * Model was solved to optimality (subject to tolerances), and an optimal 
     * solution is available.
     * */
  public final static int OPTIMAL             = 2;
    /**
     * Model was proven to be infeasible.
     * */
  public final static int INFEASIBLE          = 3;
  /**
     * Model was proven to be either infeasible or unbounded. To obtain a 
     * more definitive conclusion, set the DualReductions parameter to 0 
     * and reoptimize.
     * */
  public final static int INF_OR_UNBD         = 4;
  /**
     * Model was proven to be unbounded. Important note: an unbounded status 
     * indicates the presence of an unbounded ray that allows the objective 
     * to improve without limit. It says nothing about whether the model has 
     * a feasible solution. If you require information on feasibility, you 
     * should set the objective to zero and reoptimize.
     * */
  public final static int UNBOUNDED           = 5;
  
  /**
     * Optimal objective for model was proven to be worse than the value 
     * specified in the Cutoff parameter. No solution information is available.
     * */
  public final static int CUTOFF              = 6;
  /**
     * Optimization terminated because the total number of simplex iterations
     * performed exceeded the value specified in the IterationLimit parameter, 
     * or because the total number of barrier iterations exceeded the value
     * specified in the BarIterLimit parameter.
     * */
  public final static int ITERATION_LIMIT     = 7;
  /**
     * Optimization terminated because the total number of branch-and-cut nodes 
     * explored exceeded the value specified in the NodeLimit parameter.
     * */
  public final static int NODE_LIMIT          = 8;
  /**
     * Optimization terminated because the time expended exceeded the value 
     * specified in the TimeLimit parameter.
     * */
  public final static int TIME_LIMIT          = 9;
  /**
     * Optimization terminated because the number of solutions found reached 
     * the value specified in the SolutionLimit parameter.
     * */
  public final static int SOLUTION_LIMIT      = 10;
  /**
     * Optimization was terminated by the user.
     * */
  public final static int INTERRUPTED         = 11;
  /**
     * Optimization was terminated due to unrecoverable numerical difficulties.
     * */
  public final static int NUMERIC             = 12;
 /**
     * Unable to satisfy optimality tolerances; a sub-optimal solution is  available.
     * */
  public final static int SUBOPTIMAL          = 13;
  /**
     * An asynchronous optimization call was made, but the associated optimization 
     * run is not yet complete.
     * */
  public final static int INPROGRESS          = 14;
  /**
     * User specified an objective limit (a bound on either the best objective 
     * or the best bound), and that limit has been reached. Its operation is 
     * similar to the Cutoff parameter, but for both simplex and MIP.
     * */
  public final static int USER_OBJ_LIMIT      = 15;
  
  
  /**
   * Batch status codes; these values must stay equal to those in the nested BatchStatus class.
   */
  public final static int CREATED = 1;
  public final static int SUBMITTED = 2;
  public final static int ABORTED = 3;
  public final static int FAILED = 4;
  public final static int COMPLETED = 5;
    
    
    // Gurobi system constants

  public final static int VERSION_MAJOR = 9;
  /**
   * The three version parts are separate ints, so 9, 1 and 2 read as version 9.1.2.
   */
  public final static int VERSION_MINOR = 1;
  public final static int VERSION_TECHNICAL = 2;
    
  /**
   * Basis status codes; basic is 0 and each nonbasic or superbasic state is a distinct negative
   * number.
   */
  public final static int BASIC = 0;
  public final static int NONBASIC_LOWER = -1;
  public final static int NONBASIC_UPPER = -2;
  public final static int SUPERBASIC = -3;
    
  /**
   * The escapes are the plain '<' and '>' characters, so constraint senses are the single chars
   * '<', '>' and '='.
   */
  public final static char LESS_EQUAL = '\u003c';
  public final static char GREATER_EQUAL = '\u003e';
  public final static char EQUAL = '=';
    
  /**
   * Variable type codes are single chars; semi-integer uses 'N' because 'S' is taken by
   * semi-continuous.
   */
  public final static char CONTINUOUS = 'C';
  public final static char BINARY = 'B';
  public final static char INTEGER = 'I';
  public final static char SEMICONT = 'S';
  public final static char SEMIINT = 'N';
    
  /**
   * Sense is a sign: 1 for minimize, -1 for maximize, so multiplying an objective by it turns a
   * maximization into a minimization.
   */
  public final static int MINIMIZE = 1;
  public final static int MAXIMIZE = -1;
  
  /**
   * SOS types use their own number, 1 or 2, as the code.
   */
  public final static int SOS_TYPE1 = 1;
  public final static int SOS_TYPE2 = 2;

  /**
   * General constraint type codes run densely from 0 to 15, so they can index an array of that
   * length.
   */
  public final static int GENCONSTR_MAX = 0;
  public final static int GENCONSTR_MIN = 1;
  public final static int GENCONSTR_ABS = 2;
  public final static int GENCONSTR_AND = 3;
  public final static int GENCONSTR_OR = 4;
  public final static int GENCONSTR_INDICATOR = 5;
  public final static int GENCONSTR_PWL = 6;
  public final static int GENCONSTR_POLY = 7;
  public final static int GENCONSTR_EXP = 8;
  public final static int GENCONSTR_EXPA = 9;
  public final static int GENCONSTR_LOG = 10;
  public final static int GENCONSTR_LOGA = 11;
  public final static int GENCONSTR_POW = 12;
  public final static int GENCONSTR_SIN = 13;
  public final static int GENCONSTR_COS = 14;
  public final static int GENCONSTR_TAN = 15;
  
  /**
   * Values at or beyond 1e100 are read as unbounded; UNDEFINED, at 1e101, lies past that and marks
   * a value that is not set.
   */
  public final static double INFINITY = 1e100;
  public final static double UNDEFINED = 1e101;
  
  /**
   * Default port for compute server connections when no port is given.
   */
  public final static int DEFAULT_CS_PORT = 61000;

  /**
   * %GRB.CB_Constants
   */
  public final static int CB_POLLING     = 0;
  /**
   * Callback "where" codes are small ints, 0 to 8, and each value names a point in the solve.
   */
  public final static int CB_PRESOLVE    = 1;
  public final static int CB_SIMPLEX     = 2;
  public final static int CB_MIP         = 3;
  public final static int CB_MIPSOL      = 4;
  public final static int CB_MIPNODE     = 5;
  public final static int CB_MESSAGE     = 6;
  public final static int CB_BARRIER     = 7;
  public final static int CB_MULTIOBJ    = 8;
    
  /**
   * "What" codes are the matching where code times 1000 plus an offset, e.g. PRESOLVE 1 gives 1000
   * to 1004 and SIMPLEX 2 gives 2000 to 2004.
   */
  public final static int CB_PRE_COLDEL    = 1000;
  public final static int CB_PRE_ROWDEL    = 1001;
  public final static int CB_PRE_SENCHG    = 1002;
  public final static int CB_PRE_BNDCHG    = 1003;
  public final static int CB_PRE_COECHG    = 1004;
    
  /**
   * Simplex queries occupy 2000 to 2004.
   */
  public final static int CB_SPX_ITRCNT    = 2000;
  public final static int CB_SPX_OBJVAL    = 2001;
  public final static int CB_SPX_PRIMINF   = 2002;
  public final static int CB_SPX_DUALINF   = 2003;
  public final static int CB_SPX_ISPERT    = 2004;
    
  /**
   * MIP queries start at 3000, unlike the MIPSOL and MIPNODE groups, which start at offset 1.
   */
  public final static int CB_MIP_OBJBST    = 3000;
  public final static int CB_MIP_OBJBND    = 3001;
  public final static int CB_MIP_NODCNT    = 3002;
  public final static int CB_MIP_SOLCNT    = 3003;
  public final static int CB_MIP_CUTCNT    = 3004;
  public final static int CB_MIP_NODLFT    = 3005;
  public final static int CB_MIP_ITRCNT    = 3006;
    
  /**
   * MIPSOL queries run from 4001; 4000 is not used.
   */
  public final static int CB_MIPSOL_SOL     = 4001;
  public final static int CB_MIPSOL_OBJ     = 4002;
  public final static int CB_MIPSOL_OBJBST  = 4003;
  public final static int CB_MIPSOL_OBJBND  = 4004;
  public final static int CB_MIPSOL_NODCNT  = 4005;
  public final static int CB_MIPSOL_SOLCNT  = 4006;
    
  /**
   * MIPNODE queries run from 5001 to 5007.
   */
  public final static int CB_MIPNODE_STATUS  = 5001;
  public final static int CB_MIPNODE_REL     = 5002;
  public final static int CB_MIPNODE_OBJBST  = 5003;
  public final static int CB_MIPNODE_OBJBND  = 5004;
  public final static int CB_MIPNODE_NODCNT  = 5005;
  public final static int CB_MIPNODE_SOLCNT  = 5006;
  public final static int CB_MIPNODE_BRVAR   = 5007;
    
  /**
   * RUNTIME shares the 6000 block with MSG_STRING even though it is not a message value.
   */
  public final static int CB_MSG_STRING     = 6001;
  public final static int CB_RUNTIME        = 6002;
    
  /**
   * Barrier queries run from 7001 to 7006.
   */
  public final static int CB_BARRIER_ITRCNT  = 7001;
  public final static int CB_BARRIER_PRIMOBJ = 7002;
  public final static int CB_BARRIER_DUALOBJ = 7003;
  public final static int CB_BARRIER_PRIMINF = 7004;
  public final static int CB_BARRIER_DUALINF = 7005;
  public final static int CB_BARRIER_COMPL   = 7006;

  /**
   * Multi-objective queries run from 8001 to 8003.
   */
  public final static int CB_MULTIOBJ_OBJCNT = 8001;
  public final static int CB_MULTIOBJ_SOLCNT = 8002;
  public final static int CB_MULTIOBJ_SOL    = 8003;

    
    // Error constants

  public final static int ERROR_OUT_OF_MEMORY = 10001;
  /**
   * Error codes from 10001 upward form one sequence, and each value must stay equal to the one in
   * the nested Error class.
   */
  public final static int ERROR_NULL_ARGUMENT = 10002;
  public final static int ERROR_INVALID_ARGUMENT = 10003;
  public final static int ERROR_UNKNOWN_ATTRIBUTE = 10004;
  public final static int ERROR_DATA_NOT_AVAILABLE = 10005;
  public final static int ERROR_INDEX_OUT_OF_RANGE = 10006;
  public final static int ERROR_UNKNOWN_PARAMETER = 10007;
  public final static int ERROR_VALUE_OUT_OF_RANGE = 10008;
  public final static int ERROR_NO_LICENSE = 10009;
  public final static int ERROR_SIZE_LIMIT_EXCEEDED = 10010;
  public final static int ERROR_CALLBACK = 10011;
  public final static int ERROR_FILE_READ = 10012;
  public final static int ERROR_FILE_WRITE = 10013;
  public final static int ERROR_NUMERIC = 10014;
  public final static int ERROR_IIS_NOT_INFEASIBLE = 10015;
  public final static int ERROR_NOT_FOR_MIP = 10016;
  public final static int ERROR_OPTIMIZATION_IN_PROGRESS = 10017;
  public final static int ERROR_DUPLICATES = 10018;
  public final static int ERROR_NODEFILE = 10019;
  public final static int ERROR_Q_NOT_PSD = 10020;
  public final static int ERROR_QCP_EQUALITY_CONSTRAINT = 10021;
  public final static int ERROR_NETWORK = 10022;
  public final static int ERROR_JOB_REJECTED = 10023;
  public final static int ERROR_NOT_SUPPORTED = 10024;
  public final static int ERROR_EXCEED_2B_NONZEROS = 10025;
  public final static int ERROR_INVALID_PIECEWISE_OBJ = 10026;
  public final static int ERROR_UPDATEMODE_CHANGE = 10027;
  public final static int ERROR_CLOUD = 10028;
  public final static int ERROR_MODEL_MODIFICATION = 10029;
  public final static int ERROR_CSWORKER = 10030;
  public final static int ERROR_TUNE_MODEL_TYPES = 10031;
  public final static int ERROR_SECURITY = 10032;
    
  /**
   * Codes from 20001 form a second range, kept apart from the 10000 range.
   */
  public final static int ERROR_NOT_IN_MODEL = 20001;
  public final static int ERROR_FAILED_TO_CREATE_MODEL = 20002;
  public final static int ERROR_INTERNAL = 20003;
  
  // Cuts constants

  /**
   * Automatic setting.
   */
  public final static int CUTS_AUTO = -1;
  /**
   * Disables the cut generator.
   */
  public final static int CUTS_OFF = 0;
  /** 
   * Moderate cut generation.
   */
  public final static int CUTS_CONSERVATIVE = 1;
  /**
   * Generate cuts aggressively.
   */
  public final static int CUTS_AGGRESSIVE = 2;
  /**
   * Generate cuts very aggressively.
   */
  public final static int CUTS_VERYAGGRESSIVE = 3;
  
  // Method constants
  /**
   * Automatic setting.
   */
  public final static int METHOD_AUTO = -1;
  /**
   * Primal simplex.
   */
  public final static int METHOD_PRIMAL = 0;
  /**
   * Dual simplex.
   */
  public final static int METHOD_DUAL = 1;
  /**
   * Barrier.
   */
  public final static int METHOD_BARRIER = 2;
  /**
   * Concurrent.
   */
  public final static int METHOD_CONCURRENT = 3;
  /**
   * Deterministic Concurrent.
   */
  public final static int METHOD_DETERMINISTIC_CONCURRENT = 4;
  
  // Barrier ordering constants
  /**
   * Automatic setting.
   */
  public final static int BARORDER_AUTOMATIC = 0;
  /**
   * Approximate Minimum Degree.
   */
  public final static int BARORDER_AMD = 1;
  /**
   * Nested Dissection.
   */
  public final static int BARORDER_NESTEDDISSECTION = 2;
  
  // Feasibility relaxation constants
  /**
   * Minimize sum of relaxation.
   */
  public final static int FEASRELAX_LINEAR = 0;
  /**
   * Minimize sum of squares of relaxation.
   */
  public final static int FEASRELAX_QUADRATIC = 1;
  /**
   * Minimize number of relaxations.
   */
  public final static int FEASRELAX_CARDINALITY = 2;
  
  /**
   * <p>DoubleParameters.</p>
   */
  public enum DoubleParam {
    /**
     * Parameter enums are grouped by value type, so a parameter's type is fixed by which enum
     * holds it.
     */
    Cutoff,
    IterationLimit,
    NodeLimit,
    TimeLimit,
    FeasibilityTol,
    IntFeasTol,
    MarkowitzTol,
    MIPGap,
    MIPGapAbs,
    OptimalityTol,
    PerturbValue,
    Heuristics,
    ObjScale,
    NodefileStart,
    BarConvTol,
    BarQCPConvTol,
    PSDTol,
    ImproveStartGap,
    ImproveStartNodes,
    ImproveStartTime,
    FeasRelaxBigM,
    TuneTimeLimit,
    TuneCleanup,
    PreSOS1BigM,
    PreSOS2BigM,
    PoolGap,
    PoolGapAbs,
    BestObjStop,
    BestBdStop,
    CSQueueTimeout,
    FuncPieceError,
    FuncPieceLength,
    FuncPieceRatio,
    FuncMaxVal,
    NoRelHeurTime,
    NoRelHeurWork
  };
  /**
   * <p>IntParameters.</p>
   */
  public enum IntParam {
    /**
     * Int parameters; getting or setting one of these goes through the int path, not the double
     * path.
     */
    SolutionLimit,
    Method,
    ScaleFlag,
    SimplexPricing,
    Quad,
    NormAdjust,
    Sifting,
    SiftMethod,
    SubMIPNodes,
    VarBranch,
    Cuts,
    CliqueCuts,
    CoverCuts,
    FlowCoverCuts,
    FlowPathCuts,
    GUBCoverCuts,
    ImpliedCuts,
    ProjImpliedCuts,
    MIPSepCuts,
    MIRCuts,
    StrongCGCuts,
    ModKCuts,
    ZeroHalfCuts,
    NetworkCuts,
    SubMIPCuts,
    InfProofCuts,
    RelaxLiftCuts,
    RLTCuts,
    BQPCuts,
    PSDCuts,
    CutAggPasses,
    CutPasses,
    GomoryPasses,
    NodeMethod,
    Presolve,
    Aggregate,
    IISMethod,
    DisplayInterval,
    OutputFlag,
    PreCrush,
    PreDepRow,
    PrePasses,
    Threads,
    BarIterLimit,
    Crossover,
    CrossoverBasis,
    BarCorrectors,
    BarOrder,
    PumpPasses,
    RINS,
    Symmetry,
    MIPFocus,
    NumericFocus,
    AggFill,
    PreDual,
    SolutionNumber,
    MinRelNodes,
    ZeroObjNodes,
    BranchDir,
    DegenMoves,
    InfUnbdInfo,
    DualReductions,
    BarHomogeneous,
    PreQLinearize,
    MIQCPMethod,
    NonConvex,
    QCPDual,
    LogToConsole,
    PreSparsify,
    PreMIQCPForm,
    Seed,
    ConcurrentMIP,
    ConcurrentJobs,
    DistributedMIPJobs,
    LazyConstraints,
    TuneResults,
    TuneTrials,
    TuneOutput,
    TuneJobs,
    TuneCriterion,
    Disconnected,
    UpdateMode,
    Record,
    ObjNumber,
    MultiObjMethod,
    MultiObjPre,
    PoolSolutions,
    PoolSearchMode,
    ScenarioNumber,
    StartNumber,
    StartNodeLimit,
    IgnoreNames,
    PartitionPlace,
    CSPriority,
    CSTLSInsecure,
    CSIdleTimeout,
    ServerTimeout,
    TSPort,
    JSONSolDetail,
    CSBatchMode,
    FuncPieces,
    CSClientLog,
    IntegralityFocus
  };
  /**
   * <p>StringParameters.</p>
   */
  public enum StringParam {
    /**
     * String parameters, including passwords and access keys, are set by name like the others.
     */
    LogFile,
    NodefileDir,
    ResultFile,
    WorkerPool,
    WorkerPassword,
    ComputeServer,
    ServerPassword,
    CSRouter,
    CSGroup,
    TokenServer,
    CloudAccessID,
    CloudSecretKey,
    CloudPool,
    CloudHost,
    JobID,
    CSManager,
    CSAuthToken,
    CSAPIAccessID,
    CSAPISecret,
    CSAppName,
    UserName,
    SolFiles,
    Dummy
  };
  /**
   * <p>IntAttributes.</p>
   */
  public enum IntAttr {
    /**
     * Int attributes cover model counts, status, per-element basis data and IIS flags in one enum.
     */
    NumConstrs,
    NumVars,
    NumSOS,
    NumQConstrs,
    NumGenConstrs,
    NumNZs,
    NumQNZs,
    NumQCNZs,
    NumIntVars,
    NumBinVars,
    NumPWLObjVars,
    ModelSense,
    IsMIP,
    IsQP,
    IsQCP,
    IsMultiObj,
    Status,
    SolCount,
    BarIterCount,
    VBasis,
    CBasis,
    PWLObjCvx,
    BranchPriority,
    VarPreStat,
    BoundVioIndex,
    BoundSVioIndex,
    ConstrVioIndex,
    ConstrSVioIndex,
    ConstrResidualIndex,
    ConstrSResidualIndex,
    DualVioIndex,
    DualSVioIndex,
    DualResidualIndex,
    DualSResidualIndex,
    ComplVioIndex,
    IntVioIndex,
    IISMinimal,
    IISLB,
    IISUB,
    IISConstr,
    IISSOS,
    IISQConstr,
    IISGenConstr,
    TuneResultCount,
    Lazy,
    VarHintPri,
    ObjNPriority,
    NumObj,
    GenConstrType,
    NumStart,
    Partition,
    LicenseExpiration,
    NumScenarios,
    FuncPieces,
    BatchStatus,
    BatchErrorCode,
    Fingerprint
  };
  /**
   * <p>CharAttributes.</p>
   */
  public enum CharAttr {
    /**
     * Char attributes hold the variable type and constraint sense codes defined above.
     */
    VType,
    Sense,
    QCSense
  }
  /**
   * <p>DoubleAttributes.</p>
   */
  public enum DoubleAttr {
    /**
     * Double attributes cover model statistics, per-element solution values and sensitivity
     * ranges.
     */
    Runtime,
    ObjCon,
    LB,
    UB,
    Obj,
    Start,
    PreFixVal,
    RHS,
    QCRHS,
    MaxCoeff,
    MinCoeff,
    MaxBound,
    MinBound,
    MaxObjCoeff,
    MinObjCoeff,
    MaxRHS,
    MinRHS,
    MaxQCRHS,
    MinQCRHS,
    MaxQCCoeff,
    MinQCCoeff,
    MaxQCLCoeff,
    MinQCLCoeff,
    MaxQObjCoeff,
    MinQObjCoeff,
    ObjVal,
    ObjBound,
    ObjBoundC,
    MIPGap,
    IterCount,
    NodeCount,
    X,
    RC,
    Pi,
    QCPi,
    Slack,
    QCSlack,
    BoundVio,
    BoundSVio,
    BoundVioSum,
    BoundSVioSum,
    ConstrVio,
    ConstrSVio,
    ConstrVioSum,
    ConstrSVioSum,
    ConstrResidual,
    ConstrSResidual,
    ConstrResidualSum,
    ConstrSResidualSum,
    DualVio,
    DualSVio,
    DualVioSum,
    DualSVioSum,
    DualResidual,
    DualSResidual,
    DualResidualSum,
    DualSResidualSum,
    ComplVio,
    ComplVioSum,
    IntVio,
    IntVioSum,
    Kappa,
    KappaExact,
    SAObjLow,
    SAObjUp,
    SALBLow,
    SALBUp,
    SARHSLow,
    SAUBLow,
    SAUBUp,
    SARHSUp,
    Xn,
    FarkasProof,
    FarkasDual,
    UnbdRay,
    PStart,
    DStart,
    BarX,
    VarHintVal,
    ObjN,
    ObjNCon,
    ObjNWeight,
    ObjNRelTol,
    ObjNAbsTol,
    ObjNVal,
    PoolObjBound,
    PoolObjVal,
    ScenNLB,
    ScenNUB,
    ScenNObj,
    ScenNRHS,
    ScenNX,
    ScenNObjBound,
    ScenNObjVal,
    FuncPieceError,
    FuncPieceLength,
    FuncPieceRatio,
    DNumNZs
  }
  /**
   * <p>StringAttributes.</p>
   */
  public enum StringAttr {
    /**
     * String attributes hold names, tags and batch or job IDs.
     */
    ModelName,
    VarName,
    ConstrName,
    QCName,
    GenConstrName,
    ObjNName,
    Server,
    JobID,
    ScenNName,
    BatchID,
    VTag,
    CTag,
    QCTag,
    BatchErrorMessage
  }
  /**
   * <p>Status Values.</p>
   */
  public class Status {
    /**
     * Model is loaded but has not been solved.
     * */
    public final static int LOADED              = 1;
    /**
     * Model was solved to optimality (subject to tolerances), and an optimal
     * solution is available.
     * */
    public final static int OPTIMAL             = 2;
    /**
     * Model was proven to be infeasible.
     * */
    public final static int INFEASIBLE          = 3;
    /**
     * Model was proven to be either infeasible or unbounded. To obtain a
     * more definitive conclusion, set the DualReductions parameter to 0
     * and reoptimize.
     * */
    public final static int INF_OR_UNBD         = 4;
    /**
     * Model was proven to be unbounded. Important note: an unbounded status
     * indicates the presence of an unbounded ray that allows the objective
     * to improve without limit. It says nothing about whether the model has
     * a feasible solution. If you require information on feasibility, you
     * should set the objective to zero and reoptimize.
     * */
    public final static int UNBOUNDED           = 5;
    /**
     * Optimal objective for model was proven to be worse than the value
     * specified in the Cutoff parameter. No solution information is available.
     * */
    public final static int CUTOFF              = 6;
    /**
     * Optimization terminated because the total number of simplex iterations
     * performed exceeded the value specified in the IterationLimit parameter,
     * or because the total number of barrier iterations exceeded the value
     * specified in the BarIterLimit parameter.
     * */
    public final static int ITERATION_LIMIT     = 7;
    /**
     * Optimization terminated because the total number of branch-and-cut nodes
     * explored exceeded the value specified in the NodeLimit parameter.
     * */
    public final static int NODE_LIMIT          = 8;
    /**
     * Optimization terminated because the time expended exceeded the value
     * specified in the TimeLimit parameter.
     * */
    public final static int TIME_LIMIT          = 9;
    /**
     * Optimization terminated because the number of solutions found reached
     * the value specified in the SolutionLimit parameter.
     * */
    public final static int SOLUTION_LIMIT      = 10;
    /**
     * Optimization was terminated by the user.
     * */
    public final static int INTERRUPTED         = 11;
    /**
     * Optimization was terminated due to unrecoverable numerical difficulties.
     * */
    public final static int NUMERIC             = 12;
    /**
     * Unable to satisfy optimality tolerances; a sub-optimal solution is  available.
     * */
    public final static int SUBOPTIMAL          = 13;
    /**
     * An asynchronous optimization call was made, but the associated optimization
     * run is not yet complete.
     * */
    public final static int INPROGRESS          = 14;
    /**
     * User specified an objective limit (a bound on either the best objective
     * or the best bound), and that limit has been reached. Its operation is
     * similar to the Cutoff parameter, but for both simplex and MIP.
     * */
    public final static int USER_OBJ_LIMIT      = 15;
  }
  /**
   * <p>Batch Status Values.</p>
   */
  public class BatchStatus {
    /**
     * Nested mirror of the top-level batch status codes; both sets must change together.
     */
    public final static int CREATED = 1;
    public final static int SUBMITTED = 2;
    public final static int ABORTED = 3;
    public final static int FAILED = 4;
    public final static int COMPLETED = 5;
  }
  /**
   * <p>Callback Values.</p>
   */
  public class Callback {
    /**
     * Nested mirror of the CB_ constants without the prefix; the values must match the top-level
     * set.
     */
    public final static int POLLING     = 0;
    public final static int PRESOLVE    = 1;
    public final static int SIMPLEX     = 2;
    public final static int MIP         = 3;
    public final static int MIPSOL      = 4;
    public final static int MIPNODE     = 5;
    public final static int MESSAGE     = 6;
    public final static int BARRIER     = 7;
    public final static int MULTIOBJ    = 8;
  
    /**
     * Presolve queries, 1000 to 1004.
     */
    public final static int PRE_COLDEL    = 1000;
    public final static int PRE_ROWDEL    = 1001;
    public final static int PRE_SENCHG    = 1002;
    public final static int PRE_BNDCHG    = 1003;
    public final static int PRE_COECHG    = 1004;
  
    /**
     * Simplex queries, 2000 to 2004.
     */
    public final static int SPX_ITRCNT    = 2000;
    public final static int SPX_OBJVAL    = 2001;
    public final static int SPX_PRIMINF   = 2002;
    public final static int SPX_DUALINF   = 2003;
    public final static int SPX_ISPERT    = 2004;
  
    /**
     * MIP queries, 3000 to 3006.
     */
    public final static int MIP_OBJBST    = 3000;
    public final static int MIP_OBJBND    = 3001;
    public final static int MIP_NODCNT    = 3002;
    public final static int MIP_SOLCNT    = 3003;
    public final static int MIP_CUTCNT    = 3004;
    public final static int MIP_NODLFT    = 3005;
    public final static int MIP_ITRCNT    = 3006;
  
    /**
     * MIPSOL queries, 4001 to 4006.
     */
    public final static int MIPSOL_SOL     = 4001;
    public final static int MIPSOL_OBJ     = 4002;
    public final static int MIPSOL_OBJBST  = 4003;
    public final static int MIPSOL_OBJBND  = 4004;
    public final static int MIPSOL_NODCNT  = 4005;
    public final static int MIPSOL_SOLCNT  = 4006;
  
    /**
     * MIPNODE queries, 5001 to 5007.
     */
    public final static int MIPNODE_STATUS  = 5001;
    public final static int MIPNODE_REL     = 5002;
    public final static int MIPNODE_OBJBST  = 5003;
    public final static int MIPNODE_OBJBND  = 5004;
    public final static int MIPNODE_NODCNT  = 5005;
    public final static int MIPNODE_SOLCNT  = 5006;
    public final static int MIPNODE_BRVAR   = 5007;
  
    /**
     * Message and runtime queries share the 6000 block.
     */
    public final static int MSG_STRING     = 6001;
    public final static int RUNTIME        = 6002;
  
    /**
     * Barrier queries, 7001 to 7006.
     */
    public final static int BARRIER_ITRCNT  = 7001;
    public final static int BARRIER_PRIMOBJ = 7002;
    public final static int BARRIER_DUALOBJ = 7003;
    public final static int BARRIER_PRIMINF = 7004;
    public final static int BARRIER_DUALINF = 7005;
    public final static int BARRIER_COMPL   = 7006;
  
    /**
     * Multi-objective queries, 8001 to 8003.
     */
    public final static int MULTIOBJ_OBJCNT = 8001;
    public final static int MULTIOBJ_SOLCNT = 8002;
    public final static int MULTIOBJ_SOL    = 8003;
  }
  /**
   * <p>Error Codes.</p>
   */
  public class Error {
    /**
     * Nested mirror of the ERROR_ constants; some names here keep the ERROR_ prefix while the rest
     * drop it, but the values match the top-level set.
     */
    public final static int OUT_OF_MEMORY = 10001;
    public final static int NULL_ARGUMENT = 10002;
    public final static int INVALID_ARGUMENT = 10003;
    public final static int UNKNOWN_ATTRIBUTE = 10004;
    public final static int DATA_NOT_AVAILABLE = 10005;
    public final static int INDEX_OUT_OF_RANGE = 10006;
    public final static int UNKNOWN_PARAMETER = 10007;
    public final static int VALUE_OUT_OF_RANGE = 10008;
    public final static int NO_LICENSE = 10009;
    public final static int SIZE_LIMIT_EXCEEDED = 10010;
    public final static int CALLBACK = 10011;
    public final static int FILE_READ = 10012;
    public final static int FILE_WRITE = 10013;
    public final static int NUMERIC = 10014;
    public final static int IIS_NOT_INFEASIBLE = 10015;
    public final static int NOT_FOR_MIP = 10016;
    public final static int OPTIMIZATION_IN_PROGRESS = 10017;
    public final static int DUPLICATES = 10018;
    public final static int NODEFILE = 10019;
    public final static int ERROR_Q_NOT_PSD = 10020;
    public final static int QCP_EQUALITY_CONSTRAINT = 10021;
    public final static int NETWORK = 10022;
    public final static int JOB_REJECTED = 10023;
    public final static int NOT_SUPPORTED = 10024;
    public final static int EXCEED_2B_NONZEROS = 10025;
    public final static int INVALID_PIECEWISE_OBJ = 10026;
    public final static int UPDATEMODE_CHANGE = 10027;
    public final static int CLOUD = 10028;
    public final static int MODEL_MODIFICATION = 10029;
    public final static int CSWORKER = 10030;
    public final static int TUNE_MODEL_TYPES = 10031;
    public final static int ERROR_SECURITY = 10032;
    /**
     * The 20000 range matches the top-level constants of the same names.
     */
    public final static int NOT_IN_MODEL = 20001;
    public final static int FAILED_TO_CREATE_MODEL = 20002;
    public final static int INTERNAL = 20003;
  }
  
  // Internal helper functions

  // Reports ERROR_INVALID_ARGUMENT when the attribute's size differs from the expected one
  static int checkattrsize(long model, String attrname, int size) {
    // The native call fills three ints; only index 1 is read here, and it is compared with the
    // caller's expected size.
    int [] attrinfo = new int[3];
    int error = GurobiJni.getattrinfo(model, attrname, attrinfo);
    // A nonzero error from the native lookup, such as an unknown attribute name, is passed back
    // unchanged and the size is never checked.
    if (error == 0) {
      // A mismatch is turned into ERROR_INVALID_ARGUMENT, so a zero return means the lookup
      // succeeded and the size matched.
      if (size != attrinfo[1])
        error = GRB.ERROR_INVALID_ARGUMENT;
    }
    // Zero means success; callers must test this return value, since no exception is thrown here.
    return error;
  }
}
